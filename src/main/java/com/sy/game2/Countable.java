package com.sy.game2;

/**
 * Exposes one counter; GameActor returns its hitCount here.
 */
public interface Countable {
   int getCount();
}

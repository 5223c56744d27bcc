package com.sy.game2;

/**
 * Exposes one counter; GameActor returns its readyTicks here.
 */
public interface Countable {
   int getCount();
}

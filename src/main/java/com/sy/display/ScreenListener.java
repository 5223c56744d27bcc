/*
 * Callback pair implemented by WindowController: one records a Game as the current screen, the
 * other sets window flags.
 */
package com.sy.display;

public interface ScreenListener {

	void setScreen(Game screen);

	void applyWindowFlags();

}

/*
 * Receives a callback with the Animation an action concerns.
 */
package com.sy.animation;

public abstract interface ActListener {
	void onAction(Animation act);
}

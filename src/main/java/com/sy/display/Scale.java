/*
 * Mutable holder for one scale factor, 1.0 by default, that ScaledSprite shares by reference.
 */
package com.sy.display;

public final class Scale {

	double scale = 1.0D;

	public final void setScale(double scale) {
		this.scale = scale;
	}
}

/*
 * An ImageState whose current region is multiplied by a shared Scale factor; AndroidGraphics
 * builds its own matrix for any factor other than 1. It also stores a depth and a layer value.
 */
package com.sy.display;

import javax.microedition.graphics.ImageState;
import javax.microedition.graphics.IntRect;

public final class ScaledSprite extends ImageState {

	Scale scale = new Scale();
	/**
	 * Keyframe depth; Track interpolates it, nothing draws by it.
	 */
	private int depth;
	/**
	 * Layer read with the frame; nothing draws by it.
	 */
	private int layer;

	@Override
	public final IntRect getCurrentRegion() {
		double factor = scale.scale;
		IntRect rect;
		// A factor of 0 returns the unscaled region. Region (10, 20, 30, 40) at 1.5 gives (15, 30,
		// 45, 60); casts truncate toward zero.
		if (factor != 0.0D) {
			rect = super.getCurrentRegion();
			double x = rect.rectX * factor;
			double y = rect.rectY * factor;
			double width = rect.rectWidth * factor;
			double height = rect.rectHeight * factor;
			rect = new IntRect((int) x, (int) y, (int) width, (int) height);
		} else {
			rect = super.getCurrentRegion();
		}
		return rect;
	}

	public final void copyFrom(Scale scaleFrom) {
		// Shares the object, so a later setScale on either holder changes both.
		this.scale = scaleFrom;
	}

	/**
	 * Afterwards both sprites hold the same Scale object.
	 */
	public final void copyFrom(ScaledSprite other) {
		this.copyFrom((ImageState) other);
		this.scale = other.scale;
		this.scale.scale = other.scale.scale;
	}

	public final void setDepth(int depth) {
		this.depth = depth;
	}

	public final int getDepth() {
		return depth;
	}

	public final void setLayer(int layer) {
		this.layer = layer;
	}
}

package com.sy.label;

import com.sy.animation.AnimatedActor;

import javax.microedition.graphics.PaintState;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;

public final class RotatedSprite extends AnimatedActor {

	private double angle;
	private double pivotY;

	private double pivotX;


	RotatedSprite() {
	}

	private RotatedSprite(String name) {
		this.playAt(name, 1);
	}

	/**
	 * row is ignored; this matches playAt(text, 0).
	 */
	private RotatedSprite(String text, byte row) {
		this.playAt(text, 0);
	}

	private RotatedSprite(String name, String script) {
		this.playFrom(name, script, 0);
	}

	private RotatedSprite(String name, String script, int color) {
		this.playFrom(name, script, color);
	}

	public static RotatedSprite of(String name, String script) {
		return new RotatedSprite(name, script);
	}

	public static RotatedSprite ofAligned(String name, String part, int waist) {
		return new RotatedSprite(name, part, waist);
	}

	public static RotatedSprite ofCentered(String part) {
		return new RotatedSprite(part, (byte) 0);
	}

	public static RotatedSprite ofPlain(String part) {
		return new RotatedSprite(part);
	}

	public final int distanceTo(IntPoint start) {
		return this.getPartAt(0).hitTest(start);
	}

	/**
	 * No stats overlay is kept, so this is always false and AboutScreen draws its text.
	 */
	public final boolean getStats() {
		return false;
	}

	@Override
	public final void render(Graphics graphics) {
		// Only a positive angle rotates; zero or negative draws unrotated. The angle is stored in
		// degrees and converted to radians.
		if (this.angle > 0) {
			// The transform from graphics.getPaintState() is saved, a new PaintState with angle and pivot is applied,
			// and the saved one is put back afterwards. This keeps later drawing unaffected.
			PaintState ts = graphics.getPaintState();
			PaintState ds = new PaintState();
			ds.rotate(Math.toRadians(this.angle), this.pivotX, this.pivotY);
			graphics.applyPaintState(ds);
			super.render(graphics);
			graphics.applyPaintState(ts);
		} else {
			super.render(graphics);
		}
	}

	public final void drawRotated(Graphics graphics) {
		if (this.angle > 0) {
			PaintState ts = graphics.getPaintState();
			PaintState ds = new PaintState();
			ds.rotate(Math.toRadians(this.angle), this.pivotX, this.pivotY);
			graphics.applyPaintState(ds);
			// Draws centred on half the screen width and half the screen height.
			this.renderAt(graphics, this.screenWidth / 2, this.screenHeight / 2);
			graphics.applyPaintState(ts);
		} else {
			this.renderAt(graphics, this.screenWidth / 2, this.screenHeight / 2);
		}
	}
}

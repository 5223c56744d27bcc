/*
 * Actor drawn with an optional rotation of angle degrees about (pivotX, pivotY). The factories
 * choose how the animation plays: ofPlain uses playAt mode 1 and ofCentered mode 0, while of and
 * ofAligned use playFrom with mode 0 or a given mode. render and drawRotated share the same save,
 * rotate and restore steps; drawRotated also places the actor at the screen center.
 */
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
	 * row only selects this overload, and text is played with mode 0.
	 */
	private RotatedSprite(String text, byte row) {
		this.playAt(text, 0);
	}

	private RotatedSprite(String name, String dir) {
		this.playFrom(name, dir, 0);
	}

	private RotatedSprite(String name, String dir, int mode) {
		this.playFrom(name, dir, mode);
	}

	public static RotatedSprite of(String name, String dir) {
		return new RotatedSprite(name, dir);
	}

	public static RotatedSprite ofAligned(String name, String dir, int mode) {
		return new RotatedSprite(name, dir, mode);
	}

	public static RotatedSprite ofCentered(String part) {
		return new RotatedSprite(part, (byte) 0);
	}

	public static RotatedSprite ofPlain(String part) {
		return new RotatedSprite(part);
	}

	public final int hitTest(IntPoint point) {
		// Hit testing uses only the first part.
		return this.getPartAt(0).hitTest(point);
	}

	/**
	 * No stats overlay is kept, so this is always false and AboutScreen draws its text.
	 */
	public final boolean getStats() {
		return false;
	}

	@Override
	public final void render(Graphics graphics) {
		// Only a positive angle rotates; zero or a negative angle draws plainly. Degrees are
		// converted to radians for PaintState.
		if (this.angle > 0) {
			// The transform from graphics.getPaintState() is saved, a new PaintState with angle and pivot is applied,
			// and the saved one is put back afterwards. This keeps later drawing unaffected.
			PaintState saved = graphics.getPaintState();
			PaintState rotation = new PaintState();
			rotation.rotate(Math.toRadians(this.angle), this.pivotX, this.pivotY);
			graphics.applyPaintState(rotation);
			super.render(graphics);
			graphics.applyPaintState(saved);
		} else {
			super.render(graphics);
		}
	}

	public final void drawRotated(Graphics graphics) {
		if (this.angle > 0) {
			PaintState saved = graphics.getPaintState();
			PaintState rotation = new PaintState();
			rotation.rotate(Math.toRadians(this.angle), this.pivotX, this.pivotY);
			graphics.applyPaintState(rotation);
			// For example, a 480 by 854 screen draws at (240, 427).
			this.renderAt(graphics, this.screenWidth / 2, this.screenHeight / 2);
			graphics.applyPaintState(saved);
		} else {
			this.renderAt(graphics, this.screenWidth / 2, this.screenHeight / 2);
		}
	}
}

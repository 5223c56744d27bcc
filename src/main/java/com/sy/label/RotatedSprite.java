package com.sy.label;

import com.sy.animation.AnimatedActor;

import javax.microedition.graphics.g;
import javax.microedition.graphics.l;
import javax.microedition.graphics.o;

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

	public final int distanceTo(o start) {
		return this.getPartAt(0).distanceTo(start);
	}

	@Override
	public final void render(l graphics) {
		// Only a positive angle rotates; zero or negative draws unrotated. The angle is stored in
		// degrees and converted to radians.
		if (this.angle > 0) {
			// The transform from graphics.c() is saved, a new g with angle and pivot is applied,
			// and the saved one is put back afterwards. This keeps later drawing unaffected.
			g ts = graphics.c();
			g ds = new g();
			ds.a(Math.toRadians(this.angle), this.pivotX, this.pivotY);
			graphics.a(ds);
			super.render(graphics);
			graphics.a(ts);
		} else {
			super.render(graphics);
		}
	}

	public final void drawRotated(l graphics) {
		if (this.angle > 0) {
			g ts = graphics.c();
			g ds = new g();
			ds.a(Math.toRadians(this.angle), this.pivotX, this.pivotY);
			graphics.a(ds);
			// Draws centred on half the screen width and half the screen height.
			this.drawAt(graphics, this.screenWidth / 2, this.screenHeight / 2);
			graphics.a(ts);
		} else {
			this.drawAt(graphics, this.screenWidth / 2, this.screenHeight / 2);
		}
	}
}

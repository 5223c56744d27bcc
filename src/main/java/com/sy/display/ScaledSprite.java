package com.sy.display;

import javax.microedition.graphics.b;
import javax.microedition.graphics.r;

public final class ScaledSprite extends b {

	Scale scale = new Scale();

	@Override
	public final r a() {
		double scalex = scale.scale;
		r rect;
		// A zero factor is treated as unscaled. Example: factor 1.5 turns a 10x20 rect at (4,6)
		// into 15x30 at (6,9); casts truncate.
		if (scalex != 0.0D) {
			rect = super.a();
			double x = (double) rect.a * scalex;
			double y = (double) rect.b * scalex;
			double width = (double) rect.c * scalex;
			double height = (double) rect.d * scalex;
			rect = new r((int) x, (int) y, (int) width, (int) height);
		} else {
			rect = super.a();
		}
		return rect;
	}

	public final void copyFrom(Scale scaleFrom) {
		// Shares the given Scale object, so later changes to it affect this sprite.
		this.scale = scaleFrom;
	}

	public final void copyFrom(ScaledSprite other) {
		this.a((b) other);
		// The Scale object becomes shared with other rather than copied.
		this.scale = other.scale;
		this.scale.scale = other.scale.scale;
	}
}

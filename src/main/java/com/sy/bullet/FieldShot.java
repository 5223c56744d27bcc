package com.sy.bullet;

import javax.microedition.graphics.i;
import javax.microedition.graphics.r;

public final class FieldShot extends Bullet {
	public static r bounds2 = new r(-140, -140, 760, 1134);
	private i path3 = new i();
	private int mode = 0;
	private boolean loop2 = false;

	public FieldShot(javax.microedition.b.a.a.f id) {
		super();
		javax.microedition.b.a.a.e expr = id.b();
		loadConfig(id);
		placeAt(expr.a(3, 2));
		if (expr.g(2) < 2) {
			setPosition(expr.e());
		} else {
			setPosition(expr.a(2));
		}
		int[] j = expr.c(4);
		if (j.length == 2) {
			setLayer(j[0]);
			speed2 = expr.h(4);
		} else if (j.length > 0) {
			setLayer(j[0]);
		}
		path3 = expr.b(5);
		this.visible = !expr.f(6);
		this.loop2 = expr.f(7);

	}

	@Override
	public final void frameCount() {
		// While active, the bounds are reapplied every frame. Bullet.onEvent can clear active to
		// stop this.
		if (active) {
			setBounds(path3);
			// With loop2 set, x is locked to the world's x.
			if (loop2) {
				this.setX(world.getX());
			}
		}
		switch (mode) {
		case 0:
			handleCollisions();
			break;
		case 1:
			if (isLoaded()) {
				end();
			}
			break;
		}
	}

}

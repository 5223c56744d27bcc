package com.sy.bullet;

import javax.microedition.graphics.j;
import javax.microedition.graphics.o;
import javax.microedition.graphics.p;

public final class HomingShot extends Bullet {
	private javax.microedition.e.a tracker = new javax.microedition.e.a();
	private boolean hasTarget = false;
	private int radius;
	p cursor = new p();
	j velocity = new j();

	public HomingShot(javax.microedition.b.a.a.f id) {
		super();
		javax.microedition.b.a.a.e expr = id.b();
		setState(1);
		loadConfig(id);
		int use = expr.g(2);
		o c = new o();
		if (use > 1) {
			c.c(expr.a(2));
		} else {
			c.c(expr.e());
		}
		setPosition(c);
		o e = expr.a(4);
		radius = expr.h(5);
		if (e.a()) {
			e.c(getRenderPos());
		}
		tracker.a(c);
		tracker.b(e);
		// velocity is computed once here, and each frame only adds it to the cursor.
		tracker.a(radius);
		velocity = tracker.b();
		int[] j = expr.c(6);
		if (j.length == 2) {
			setLayer(j[0]);
			speed2 = j[1];
		} else {
			setLayer(expr.h(6));
		}
		int b = (int) (tracker.a() / 10.0);
		if (b == 36) {
			this.setSpeedLevel(0);
		} else {
			this.setSpeedLevel(b);
		}
		hasTarget = expr.f(7);
		cursor.a(getRenderPos());
	}

	@Override
	public final void frameCount() {
		// Within radius of the tracked point, the shot snaps there and its velocity is zeroed for
		// good. A distance of dx 3 and dy 4 gives 5.
		if (hasTarget) {
			o currentLocation = tracker.c();
			p e = cursor;
			float dx = e.a - currentLocation.a;
			dx *= dx;
			float dy = e.b - currentLocation.b;
			dy *= dy;
			double distance = Math.sqrt(dx + dy);
			if (distance < radius) {
				velocity.a(0.0F, 0.0F);
				cursor.a(currentLocation);
			}
		}
		cursor.a(velocity);
		setPositionFromFloat(cursor);
		handleCollisions();
	}
}

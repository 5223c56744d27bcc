package com.sy.bullet;

import javax.microedition.graphics.o;

public final class MissileShot extends Bullet {
	private float t;
	private o end = new o(240, 0);
	private float speed4 = 3f;
	private o start = new o();
	private o control;
	private javax.microedition.e.a tracker = new javax.microedition.e.a();

	public MissileShot(javax.microedition.b.a.a.f id, o p) {
		super();
		// Every missile loads its own sound when constructed.
		loadSound("missile2.ogg");
		javax.microedition.b.a.a.e expr = id.b();
		loadConfig(id);
		if (expr.g(3) > 1) {
			start = expr.a(1);
		} else {
			start = expr.e();
		}
		setPosition(start);
		end = p;
		speed4 = expr.h(2);
		// Speed is in hundredths: 5 gives 0.05 per frame, so the missile reaches the target at t =
		// 1 after 20 frames.
		speed4 = speed4 / 100f;
		visible = true;
		// The control point lies 200 beyond the start on the side away from the world's x and 100
		// further in y, so the path bows outward before turning in.
		if (start.a < world.getRenderPos().a) {
			control = new o(start.a - 200, start.b + 100);
		} else {
			control = new o(start.a + 200, start.b + 100);
		}
		if (expr.f(3)) {
			setParent(world);
		}
		// This overrides loadConfig's lifetime.
		scale = 100000;
		// quadratic Bezier curve from start over control to the target
		int x = (int) (Math.pow(1 - t, 2) * start.a + t * 2 * (1 - t)
				* control.a + Math.pow(t, 2) * p.a);
		int y = (int) (Math.pow(1 - t, 2) * start.b + t * 2 * (1 - t)
				* control.b + Math.pow(t, 2) * p.b);
		// t is still 0, so this point is the start. It only seeds the initial heading toward the
		// target.
		tracker.a(new o(x, y));
		tracker.b(p);
		int b = (int) (tracker.a() / 10.0);
		if (world.getRenderPos().b > p.b) {
			if (y > p.b)
				this.setSpeedLevel(b);
		} else {
			this.setSpeedLevel(b);
		}
	}

	@Override
	public final void frameCount() {
		t = t + speed4;
		int x = (int) (Math.pow(1 - t, 2) * start.a + t * 2 * (1 - t)
				* control.a + Math.pow(t, 2) * end.a);
		int y = (int) (Math.pow(1 - t, 2) * start.b + t * 2 * (1 - t)
				* control.b + Math.pow(t, 2) * end.b);
		tracker.a(new o(x, y));
		tracker.b(end);
		int b = (int) (tracker.a() / 10.0);
		// When the world's y exceeds the target's, the heading updates only while the missile's y
		// is still greater. After that the heading freezes.
		if (world.getRenderPos().b > end.b) {
			if (y > end.b)
				this.setSpeedLevel(b);
		} else {
			this.setSpeedLevel(b);
		}
		moveTo(x, y);
		handleCollisions();
	}
}

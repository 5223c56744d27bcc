package com.sy.bullet;

import javax.microedition.graphics.j;
import javax.microedition.graphics.o;
import javax.microedition.graphics.p;

public final class SpiralShot extends Bullet {
	private int speed3 = 1;
	private o origin = new o();
	private int timer = 0;
	private int repeats = 0;
	private int burstSpeed = 0;
	private boolean mirrored = false;
	o target = new o();
	public o center = new o();
	boolean fire = true;
	p point = new p();
	j transform2 = new j();
	javax.microedition.e.b rotator = new javax.microedition.e.b();
	private boolean pending;

	public SpiralShot(javax.microedition.b.a.a.f id, int number) {
		super();
		// Without a timer triple at argument 8 this stays 10000, so no burst is ever armed.
		timer = 10000;
		javax.microedition.b.a.a.e expr = id.b();
		int use = expr.g(0);
		setLayer(expr.h(2));
		loadConfig(id);
		if (expr.g(3) > 1) {
			origin = expr.a(3);
		} else {
			origin = expr.e();
		}
		setPosition(origin);
		int[] i = expr.c(5);
		double angle = 0;
		if (i.length == 3) {
			// Angle is start plus number times spacing. {30, _, 15} with number 2 gives 60; {0, 8}
			// with number 3 gives 0 + 3 * 45 = 135.
			angle = (i[0] % 360) + number * i[2];
		} else if (i.length == 2) {
			angle = (i[0] % 360) + number * (360.0 / i[1]);
		} else {
			angle = expr.h(5) % 360;
		}
		// Zero or negative angles get 360 added, so 0 becomes 360 and -90 becomes 270.
		if (angle > 0) {
			angle = angle % 360;
		} else {
			angle += 360;
		}
		rotator.a(angle);
		speed3 = expr.h(6);
		rotator.a(speed3);
		speed2 = expr.h(7);
		if (use == 2) {
			String[] p = expr.e(0);
			loadSprite(p[1] + ".s", expr);
		}
		if (expr.c(8).length > 2) {
			int[] a = expr.b(8, 3);
			timer = a[0];
			repeats = a[1];
			burstSpeed = a[2];
			// A positive timer arms the one-time burst switch. Zero or less deactivates the shot.
			if (timer > 0) {
				pending = true;
			} else {
				active = false;
			}
			if (a.length > 3) {
				mirrored = true;
			}
		}
		this.visible = !expr.f(9);
		int b = (int) (rotator.a() / 10.0);
		// The quotient is folded from 36 to 0, giving levels 0 to 35.
		if (b == 36) {
			this.setSpeedLevel(0);
		} else {
			this.setSpeedLevel(b);
		}
		rotator.a(speed3);
		point.a(getRenderPos());
		transform2 = rotator.b();

	}

	@Override
	public final void frameCount() {
		timer--;
		fire = true;
		// Once the timer runs out, the shot holds still for `repeats` frames. repeats then stays
		// negative, so the pause happens only once.
		if (timer < 0) {
			repeats--;
			fire = false;
			if (repeats < 0) {
				fire = true;
				if (pending) {
					timer = 1000;
					speed3 = burstSpeed;
					rotator.a(speed3);
					transform2 = rotator.b();
					origin = getRenderPos();
					pending = false;
					if (mirrored) {
						// Negating both components reverses the burst direction.
						transform2.a *= -1;
						transform2.b *= -1;
					}
				}
			}
		}
		if (fire) {
			point.a(transform2);
			setPositionFromFloat(point);
		}
		handleCollisions();
	}
}

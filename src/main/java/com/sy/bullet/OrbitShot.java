package com.sy.bullet;

import javax.microedition.graphics.j;
import javax.microedition.graphics.o;
import javax.microedition.graphics.p;
import com.sy.animation.Animation;

public final class OrbitShot extends Bullet {
	private o center = new o();
	javax.microedition.e.b rotator = new javax.microedition.e.b();
	private int radius;
	private int rate = 1;
	private int angle = 0;
	private Animation target;
	private int maxLength;
	private boolean followTarget = true;
	p point = new p();
	j transform3 = new j();
	int tick;

	public OrbitShot(javax.microedition.b.a.a.f id) {
		super();
		javax.microedition.b.a.a.e expr = id.b();
		setState(1);
		loadConfig(id);
		if (expr.g(2) > 0) {
			center.c(expr.e());
		} else {
			center.c(expr.a(2));
		}
		setPosition(center);
		placeAt(expr.a(3, 2));
		angle = expr.h(4) % 360;
		if (angle > 0) {
			angle = angle % 360;
		} else {
			angle += 360;
		}
		rotator.a((double) angle);
		radius = expr.h(5);
		rate = expr.h(6);
		maxLength = expr.h(7);
		target = id.a();
		followTarget = expr.f(10);
		int[] a = expr.c(8);
		if (a.length == 2) {
			setLayer(a[0]);
			speed2 = a[1];
		} else {
			setLayer(expr.h(8));

		}
		point.a(getRenderPos());
		transform3 = rotator.b();
	}

	@Override
	public final void frameCount() {
		// The arm grows by radius per tick and rotation starts only at full length. With radius 4
		// and maxLength 40, rotation starts at tick 10.
		tick++;
		int length = tick * radius;
		if (length >= maxLength) {
			length = maxLength;
			angle += rate;
			angle = angle % 360;
			// A negative rate can make angle negative. Adding 360 keeps the rotation within 0 to
			// 359.
			rotator.a((double) ((angle + 360) % 360));
		}
		rotator.a(length);
		o b = center.b();
		// With followTarget set, the orbit centres on the target's current position each frame
		// instead of the fixed centre.
		if (followTarget) {
			b = target.getRenderPos();
		}
		b.a(rotator.b().a());
		setPosition(b);
	}

	@Override
	public void end() {
		super.end();
	}
}

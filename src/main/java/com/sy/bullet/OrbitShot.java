package com.sy.bullet;

import javax.microedition.graphics.FloatDimension;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.FloatPoint;
import com.sy.animation.Animation;

public final class OrbitShot extends Bullet {
	private IntPoint center = new IntPoint();
	javax.microedition.vector.PolarVector rotator = new javax.microedition.vector.PolarVector();
	private int radius;
	private int rate = 1;
	private int angle = 0;
	private Animation target;
	private int maxLength;
	private boolean followTarget = true;
	FloatPoint point = new FloatPoint();
	FloatDimension transform3 = new FloatDimension();
	int tick;

	public OrbitShot(javax.microedition.script.expr.ScriptRunner id) {
		super();
		javax.microedition.script.expr.Interpreter expr = id.getParser();
		setState(1);
		loadConfig(id);
		if (expr.getArgKind(2) > 0) {
			center.assignFrom(expr.getPosition());
		} else {
			center.assignFrom(expr.getPointArg(2));
		}
		setPosition(center);
		placeAt(expr.evaluateArgs(3, 2));
		angle = expr.evaluateInt(4) % 360;
		if (angle > 0) {
			angle = angle % 360;
		} else {
			angle += 360;
		}
		rotator.setAngle((double) angle);
		radius = expr.evaluateInt(5);
		rate = expr.evaluateInt(6);
		maxLength = expr.evaluateInt(7);
		target = id.getCanvas();
		followTarget = expr.isTrue(10);
		int[] a = expr.getAllArgs(8);
		if (a.length == 2) {
			setLayer(a[0]);
			speed2 = a[1];
		} else {
			setLayer(expr.evaluateInt(8));

		}
		point.assignFrom(getRenderPos());
		transform3 = rotator.toDimension();
	}

	@Override
	public final void move() {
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
			rotator.setAngle((double) ((angle + 360) % 360));
		}
		rotator.setLength(length);
		IntPoint b = center.copy();
		// With followTarget set, the orbit centres on the target's current position each frame
		// instead of the fixed centre.
		if (followTarget) {
			b = target.getRenderPos();
		}
		b.translateBy(rotator.toDimension().toIntDimension());
		setPosition(b);
	}

	@Override
	public void end() {
		super.end();
	}
}

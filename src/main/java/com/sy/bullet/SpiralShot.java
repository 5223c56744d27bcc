package com.sy.bullet;

import javax.microedition.graphics.FloatDimension;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.FloatPoint;

public final class SpiralShot extends Bullet {
	private int speed3 = 1;
	private IntPoint origin = new IntPoint();
	private int timer = 0;
	private int repeats = 0;
	private int burstSpeed = 0;
	private boolean mirrored = false;
	IntPoint target = new IntPoint();
	public IntPoint center = new IntPoint();
	boolean fire = true;
	FloatPoint point = new FloatPoint();
	FloatDimension transform2 = new FloatDimension();
	javax.microedition.vector.PolarVector rotator = new javax.microedition.vector.PolarVector();
	private boolean pending;

	public SpiralShot(javax.microedition.script.expr.ScriptRunner id, int number) {
		super();
		// Without a timer triple at argument 8 this stays 10000, so no burst is ever armed.
		timer = 10000;
		javax.microedition.script.expr.Interpreter expr = id.getParser();
		int use = expr.getArgKind(0);
		setLayer(expr.evaluateInt(2));
		loadConfig(id);
		if (expr.getArgKind(3) > 1) {
			origin = expr.getPointArg(3);
		} else {
			origin = expr.getPosition();
		}
		setPosition(origin);
		int[] i = expr.getAllArgs(5);
		double angle = 0;
		if (i.length == 3) {
			// Angle is start plus number times spacing. {30, _, 15} with number 2 gives 60; {0, 8}
			// with number 3 gives 0 + 3 * 45 = 135.
			angle = (i[0] % 360) + number * i[2];
		} else if (i.length == 2) {
			angle = (i[0] % 360) + number * (360.0 / i[1]);
		} else {
			angle = expr.evaluateInt(5) % 360;
		}
		// Zero or negative angles get 360 added, so 0 becomes 360 and -90 becomes 270.
		if (angle > 0) {
			angle = angle % 360;
		} else {
			angle += 360;
		}
		rotator.setAngle(angle);
		speed3 = expr.evaluateInt(6);
		rotator.setLength(speed3);
		speed2 = expr.evaluateInt(7);
		if (use == 2) {
			String[] p = expr.getTextArgs(0);
			loadSprite(p[1] + ".s", expr);
		}
		if (expr.getAllArgs(8).length > 2) {
			int[] a = expr.getArgValues(8, 3);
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
		this.visible = !expr.isTrue(9);
		int b = (int) (rotator.getAngle() / 10.0);
		// The quotient is folded from 36 to 0, giving levels 0 to 35.
		if (b == 36) {
			this.setSpeedLevel(0);
		} else {
			this.setSpeedLevel(b);
		}
		rotator.setLength(speed3);
		point.assignFrom(getRenderPos());
		transform2 = rotator.toDimension();

	}

	@Override
	public final void move() {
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
					rotator.setLength(speed3);
					transform2 = rotator.toDimension();
					origin = getRenderPos();
					pending = false;
					if (mirrored) {
						// Negating both components reverses the burst direction.
						transform2.width *= -1;
						transform2.height *= -1;
					}
				}
			}
		}
		if (fire) {
			point.translateByFloat(transform2);
			setPositionFromFloat(point);
		}
		handleCollisions();
	}
}

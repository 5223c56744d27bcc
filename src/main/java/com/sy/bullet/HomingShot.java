package com.sy.bullet;

import javax.microedition.graphics.FloatDimension;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.FloatPoint;

public final class HomingShot extends Bullet {
	private javax.microedition.vector.StepVector tracker = new javax.microedition.vector.StepVector();
	private boolean hasTarget = false;
	private int radius;
	FloatPoint cursor = new FloatPoint();
	FloatDimension velocity = new FloatDimension();

	public HomingShot(javax.microedition.script.expr.ScriptRunner id) {
		super();
		javax.microedition.script.expr.Interpreter expr = id.getParser();
		setState(1);
		loadConfig(id);
		int use = expr.getArgKind(2);
		IntPoint c = new IntPoint();
		if (use > 1) {
			c.assignFrom(expr.getPointArg(2));
		} else {
			c.assignFrom(expr.getPosition());
		}
		setPosition(c);
		IntPoint e = expr.getPointArg(4);
		radius = expr.evaluateInt(5);
		if (e.isZero()) {
			e.assignFrom(getRenderPos());
		}
		tracker.setStart(c);
		tracker.setEnd(e);
		// velocity is computed once here, and each frame only adds it to the cursor.
		tracker.setStep(radius);
		velocity = tracker.getStep();
		int[] j = expr.getAllArgs(6);
		if (j.length == 2) {
			setLayer(j[0]);
			speed2 = j[1];
		} else {
			setLayer(expr.evaluateInt(6));
		}
		int b = (int) (tracker.getAngle() / 10.0);
		if (b == 36) {
			this.setSpeedLevel(0);
		} else {
			this.setSpeedLevel(b);
		}
		hasTarget = expr.isTrue(7);
		cursor.assignFrom(getRenderPos());
	}

	@Override
	public final void move() {
		// Within radius of the tracked point, the shot snaps there and its velocity is zeroed for
		// good. A distance of dx 3 and dy 4 gives 5.
		if (hasTarget) {
			IntPoint currentLocation = tracker.getEnd();
			FloatPoint e = cursor;
			float dx = e.floatX - currentLocation.xCoord;
			dx *= dx;
			float dy = e.floatY - currentLocation.yCoord;
			dy *= dy;
			double distance = Math.sqrt(dx + dy);
			if (distance < radius) {
				velocity.setSize(0.0F, 0.0F);
				cursor.assignFrom(currentLocation);
			}
		}
		cursor.translateByFloat(velocity);
		setPositionFromFloat(cursor);
		handleCollisions();
	}
}

/*
 * Moves a bullet outward from a center along a polar vector whose length grows by radius each
 * frame up to maxLength. After that the vector turns by rate degrees per frame. With followTarget
 * set, the center is the host's render position, read again each frame, so the orbit moves with
 * the host.
 */
package com.sy.bullet;

import javax.microedition.graphics.FloatDimension;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.FloatPoint;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptRunner;
import javax.microedition.vector.PolarVector;
import com.sy.animation.Animation;

public final class OrbitShot extends Bullet {
	private IntPoint center = new IntPoint();
	PolarVector rotator = new PolarVector();
	private int radius;
	private int rate = 1;
	private int angle = 0;
	private Animation target;
	private int maxLength;
	private boolean followTarget = true;
	FloatPoint point = new FloatPoint();
	FloatDimension step = new FloatDimension();
	int tick;

	public OrbitShot(ScriptRunner runner) {
		super();
		Interpreter expr = runner.getParser();
		setState(1);
		loadConfig(runner);
		if (expr.getPartCount(2) > 0) {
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
		rotator.setAngle(angle);
		radius = expr.evaluateInt(5);
		rate = expr.evaluateInt(6);
		maxLength = expr.evaluateInt(7);
		target = runner.getHost();
		followTarget = expr.isTrue(10);
		int[] args = expr.getAllArgs(8);
		if (args.length == 2) {
			setLayer(args[0]);
			speed2 = args[1];
		} else {
			setLayer(expr.evaluateInt(8));

		}
		point.assignFrom(getRenderPos());
		step = rotator.toDimension();
	}

	@Override
	public final void move() {
		tick++;
		// Example: radius 4 and maxLength 40 give lengths 4 to 36 in the first nine frames. From
		// the tenth frame the length stays 40 and the angle turns.
		int length = tick * radius;
		if (length >= maxLength) {
			length = maxLength;
			angle += rate;
			angle = angle % 360;
			// Adding 360 first keeps a negative angle, such as one from a negative rate, in range:
			// -10 gives 350.
			rotator.setAngle((angle + 360) % 360);
		}
		rotator.setLength(length);
		IntPoint pos = center.copy();
		if (followTarget) {
			pos = target.getRenderPos();
		}
		pos.translateBy(rotator.toDimension().toIntDimension());
		setPosition(pos);
	}

	@Override
	public void end() {
		super.end();
	}
}

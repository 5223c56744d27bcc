/*
 * Sends a bullet in a straight line from its start toward an end point, with a fixed per-frame
 * step of radius. A float cursor keeps fractional steps adding up. When the flag in argument 7 is
 * set, the bullet stops on the end point once within radius of it. Otherwise it keeps its
 * velocity.
 */
package com.sy.bullet;

import javax.microedition.graphics.FloatDimension;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.FloatPoint;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptRunner;
import javax.microedition.vector.StepVector;

public final class HomingShot extends Bullet {
	private StepVector tracker = new StepVector();
	private boolean hasTarget = false;
	private int radius;
	FloatPoint cursor = new FloatPoint();
	FloatDimension velocity = new FloatDimension();

	public HomingShot(ScriptRunner runner) {
		super();
		Interpreter expr = runner.getParser();
		setState(1);
		loadConfig(runner);
		int partCount = expr.getPartCount(2);
		IntPoint start = new IntPoint();
		if (partCount > 1) {
			start.assignFrom(expr.getPointArg(2));
		} else {
			start.assignFrom(expr.getPosition());
		}
		setPosition(start);
		IntPoint end = expr.getPointArg(4);
		radius = expr.evaluateInt(5);
		// An end point of zero falls back to the bullet's own render position.
		if (end.isZero()) {
			end.assignFrom(getRenderPos());
		}
		tracker.setStart(start);
		tracker.setEnd(end);
		tracker.setStep(radius);
		velocity = tracker.getStep();
		int[] args = expr.getAllArgs(6);
		if (args.length == 2) {
			setLayer(args[0]);
			speed2 = args[1];
		} else {
			setLayer(expr.evaluateInt(6));
		}
		// The angle becomes a frame from 0 to 35, and 360 degrees gives 36, which folds to 0.
		int dir = (int) (tracker.getAngle() / 10.0);
		if (dir == 36) {
			this.setDirection(0);
		} else {
			this.setDirection(dir);
		}
		hasTarget = expr.isTrue(7);
		cursor.assignFrom(getRenderPos());
	}

	@Override
	public final void move() {
		if (hasTarget) {
			IntPoint currentLocation = tracker.getEnd();
			float dx = cursor.floatX - currentLocation.xCoord;
			dx *= dx;
			float dy = cursor.floatY - currentLocation.yCoord;
			dy *= dy;
			double distance = Math.sqrt(dx + dy);
			// Example: with radius 6 and the cursor 4 away, velocity drops to zero and the cursor
			// takes the end point, where it then stays.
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

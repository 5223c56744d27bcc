/*
 * Fires one bullet of a spread along a straight heading set by its index, then can pause and
 * restart at a burst speed. The heading and speed form a float step that is added to a float point
 * each frame. Argument 8 holds the pause timer, the hold count and the burst speed.
 */
package com.sy.bullet;

import javax.microedition.graphics.FloatDimension;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.FloatPoint;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptRunner;
import javax.microedition.vector.PolarVector;

public final class SpiralShot extends Bullet {
	private int moveSpeed = 1;
	private IntPoint origin = new IntPoint();
	private int timer = 0;
	private int repeats = 0;
	private int burstSpeed = 0;
	private boolean mirrored = false;
	IntPoint target = new IntPoint();
	public IntPoint center = new IntPoint();
	boolean moving = true;
	FloatPoint point = new FloatPoint();
	FloatDimension step = new FloatDimension();
	PolarVector rotator = new PolarVector();
	private boolean pending;

	public SpiralShot(ScriptRunner runner, int number) {
		super();
		timer = 10000;
		Interpreter expr = runner.getParser();
		int partCount = expr.getPartCount(0);
		setLayer(expr.evaluateInt(2));
		loadConfig(runner);
		if (expr.getPartCount(3) > 1) {
			origin = expr.getPointArg(3);
		} else {
			origin = expr.getPosition();
		}
		setPosition(origin);
		int[] spread = expr.getAllArgs(5);
		double angle = 0;
		// With three parts the index adds a fixed gap, so base 0, gap 15 and index 3 give 45. With
		// two parts the circle is split evenly, so base 0, count 8 and index 3 give 135.
		if (spread.length == 3) {
			angle = (spread[0] % 360) + number * spread[2];
		} else if (spread.length == 2) {
			angle = (spread[0] % 360) + number * (360.0 / spread[1]);
		} else {
			angle = expr.evaluateInt(5) % 360;
		}
		if (angle > 0) {
			angle = angle % 360;
		} else {
			angle += 360;
		}
		rotator.setAngle(angle);
		moveSpeed = expr.evaluateInt(6);
		rotator.setLength(moveSpeed);
		speed2 = expr.evaluateInt(7);
		if (partCount == 2) {
			String[] names = expr.getTextArgs(0);
			loadSprite(names[1] + ".s", expr);
		}
		// Without this argument the timer stays at 10000 and pending stays false, so the step
		// never switches to a burst speed.
		if (expr.getAllArgs(8).length > 2) {
			int[] burst = expr.getArgValues(8, 3);
			timer = burst[0];
			repeats = burst[1];
			burstSpeed = burst[2];
			if (timer > 0) {
				pending = true;
			} else {
				active = false;
			}
			if (burst.length > 3) {
				mirrored = true;
			}
		}
		this.endsOnHit = !expr.isTrue(9);
		int dir = (int) (rotator.getAngle() / 10.0);
		// The quotient is folded from 36 to 0, giving directions 0 to 35.
		if (dir == 36) {
			this.setDirection(0);
		} else {
			this.setDirection(dir);
		}
		rotator.setLength(moveSpeed);
		point.assignFrom(getRenderPos());
		step = rotator.toDimension();

	}

	@Override
	public final void move() {
		timer--;
		moving = true;
		// Example: timer 30 and repeats 5 move for 30 frames, then hold still for the next 5. On
		// the 36th frame they switch once to the burst step and keep moving. The timer reset to
		// 1000 and the cleared pending flag stop a second switch.
		if (timer < 0) {
			repeats--;
			moving = false;
			if (repeats < 0) {
				moving = true;
				if (pending) {
					timer = 1000;
					moveSpeed = burstSpeed;
					rotator.setLength(moveSpeed);
					step = rotator.toDimension();
					origin = getRenderPos();
					pending = false;
					if (mirrored) {
						step.width *= -1;
						step.height *= -1;
					}
				}
			}
		}
		if (moving) {
			point.translateByFloat(step);
			setPositionFromFloat(point);
		}
		handleCollisions();
	}
}

package com.sy.bullet;

import javax.microedition.graphics.IntPoint;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptRunner;
import javax.microedition.vector.StepVector;

public final class MissileShot extends Bullet {
	private float t;
	private IntPoint end = new IntPoint(240, 0);
	private float progressStep = 3f;
	private IntPoint start = new IntPoint();
	private IntPoint control;
	private StepVector tracker = new StepVector();

	public MissileShot(ScriptRunner runner, IntPoint target) {
		super();
		// Every missile loads its own sound when constructed.
		loadSound("missile2.ogg");
		Interpreter expr = runner.getParser();
		loadConfig(runner);
		if (expr.getPartCount(1) > 1) {
			start = expr.getPointArg(1);
		} else {
			start = expr.getPosition();
		}
		setPosition(start);
		end = target;
		progressStep = expr.evaluateInt(2);
		// Speed is in hundredths: 5 gives 0.05 per frame, so the missile reaches the target at t =
		// 1 after 20 frames.
		progressStep = progressStep / 100f;
		endsOnHit = true;
		// The control point lies 200 beyond the start on the side away from the player's x and 100
		// further in y, so the path bows outward before turning in.
		if (start.xCoord < player.getRenderPos().xCoord) {
			control = new IntPoint(start.xCoord - 200, start.yCoord + 100);
		} else {
			control = new IntPoint(start.xCoord + 200, start.yCoord + 100);
		}
		if (expr.isTrue(3)) {
			setParent(player);
		}
		// This overrides loadConfig's lifetime.
		life = 100000;
		// quadratic Bezier curve from start over control to the target
		int x = (int) (Math.pow(1 - t, 2) * start.xCoord + t * 2 * (1 - t)
				* control.xCoord + Math.pow(t, 2) * target.xCoord);
		int y = (int) (Math.pow(1 - t, 2) * start.yCoord + t * 2 * (1 - t)
				* control.yCoord + Math.pow(t, 2) * target.yCoord);
		// t is still 0, so this point is the start. It only seeds the initial heading toward the
		// target.
		tracker.setStart(new IntPoint(x, y));
		tracker.setEnd(target);
		int dir = (int) (tracker.getAngle() / 10.0);
		if (player.getRenderPos().yCoord > target.yCoord) {
			if (y > target.yCoord)
				this.setDirection(dir);
		} else {
			this.setDirection(dir);
		}
	}

	@Override
	public final void move() {
		t = t + progressStep;
		int x = (int) (Math.pow(1 - t, 2) * start.xCoord + t * 2 * (1 - t)
				* control.xCoord + Math.pow(t, 2) * end.xCoord);
		int y = (int) (Math.pow(1 - t, 2) * start.yCoord + t * 2 * (1 - t)
				* control.yCoord + Math.pow(t, 2) * end.yCoord);
		tracker.setStart(new IntPoint(x, y));
		tracker.setEnd(end);
		int dir = (int) (tracker.getAngle() / 10.0);
		// When the player's y exceeds the target's, the heading updates only while the missile's y
		// is still greater. After that the heading freezes.
		if (player.getRenderPos().yCoord > end.yCoord) {
			if (y > end.yCoord)
				this.setDirection(dir);
		} else {
			this.setDirection(dir);
		}
		moveTo(x, y);
		handleCollisions();
	}
}

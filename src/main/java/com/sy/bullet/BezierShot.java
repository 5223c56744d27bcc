/*
 * Flies a bullet along a quadratic Bezier curve from p0 over p1 to p2. Script arguments give the
 * start, frame direction, track angle, both later points, layer and step. The step is read in
 * hundredths, so a step of 3 advances t by 0.03 per frame, and t reaches 1 (the point p2) after
 * about 33 frames.
 */
package com.sy.bullet;

import javax.microedition.graphics.IntPoint;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptRunner;
import javax.microedition.vector.PolarVector;
import com.sy.animation.Animation;

public final class BezierShot extends Bullet {
	private int mode = 0;
	private float t;
	private IntPoint p0, p2;
	private IntPoint p1;

	private PolarVector track = new PolarVector();
	private float step = 3f;

	public BezierShot(ScriptRunner runner) {
		super();
		Interpreter expr = runner.getParser();
		loadConfig(runner);
		p0 = expr.getPointArg(2);
		setPosition(p0);
		// Argument 3 is either a frame direction or "direction, mode". A mode of 1 later replaces
		// the direction with one taken from the track angle.
		if (expr.getPartCount(3) == 2) {
			int[] args = expr.getAllArgs(3);
			setDirection(args[0]);
			mode = args[1];
		} else {
			setDirection(expr.evaluateInt(3));
		}
		int[] angles = expr.getAllArgs(4);
		// With three parts, the first and third are summed: 350 and 20 give 370, which folds to
		// 10. A result of 0 or below gets 360 added, so 0 becomes 360 and -30 becomes 330.
		if (angles.length == 3) {
			int angle = angles[0] % 360;
			angle += angles[2];
			if (angle > 0) {
				angle = angle % 360;
			} else {
				angle += 360;
			}
			track.setAngle(angle);
		} else {
			int angle = expr.evaluateInt(4) % 360;
			if (angle > 0) {
				angle = angle % 360;
			} else {
				angle += 360;
			}
			track.setAngle(angle);
		}
		if (mode == 1) {
			// An angle of 360 divided by 10 gives 36, which folds to frame 0.
			int dir = (int) (track.getAngle() / 10.0);
			if (dir == 36) {
				this.setDirection(0);
			} else {
				this.setDirection(dir);
			}
			mode = 0;
		}
		p1 = expr.getPointArg(5);
		p2 = expr.getPointArg(6);
		int partCount = expr.getPartCount(7);
		if (partCount == 1) {
			setLayer(expr.evaluateInt(7));
		} else if (partCount == 2) {
			int[] a = expr.getAllArgs(7);
			setLayer(a[0]);
			step = a[1];
		} else if (partCount == 3) {
			int[] a = expr.getAllArgs(7);
			setLayer(a[0]);
			step = a[1];
			speed2 = a[2];
		}
		Animation source = runner.getHost();
		// A host in state 0 becomes the parent, and a host in state 1 passes on its own parent.
		// Other states keep the parent that loadConfig set.
		switch (source.getState()) {
		case 0:
			setParent(source);
			break;
		case 1:
			setParent(((Bullet) source).getParent());
			break;
		}
		step = step / 100f;
	}

	@Override
	public final void move() {
		t = t + step;
		// quadratic Bezier curve through p0, p1 and p2
		int x = (int) (Math.pow(1 - t, 2) * p0.xCoord + t * 2 * (1 - t)
				* p1.xCoord + Math.pow(t, 2) * p2.xCoord);
		int y = (int) (Math.pow(1 - t, 2) * p0.yCoord + t * 2 * (1 - t)
				* p1.yCoord + Math.pow(t, 2) * p2.yCoord);
		moveTo(x, y);
		handleCollisions();
	}
}

package com.sy.bullet;

import java.util.Vector;
import javax.microedition.graphics.IntDimension;
import javax.microedition.graphics.IntPoint;
import com.sy.game.Waypoint;

public final class PathShot extends Bullet {
	private Vector path2 = new Vector();
	private Waypoint current;
	private Waypoint first;
	private IntDimension fallback = new IntDimension();

	public PathShot(javax.microedition.script.expr.ScriptRunner id) {
		super();
		setState(1);
		javax.microedition.script.expr.Interpreter expr = id.getParser();
		loadConfig(id);
		// This overrides loadConfig's lifetime with a larger default.
		life = expr.evaluateOperand(1, 1000000);
		setPosition(expr.getPointArg(2));
		placeAt(expr.evaluateArgs(3, 2));
		id.getCanvas();
		setLayer(expr.evaluateInt(4));
		first = new Waypoint(expr, 5);
		path2.addElement(first);
		visible = true;
		fallback = expr.getRect(6);
	}

	@Override
	public final void move() {
		// Only the first waypoint is ever queued. Once it is removed, the fallback bounds are
		// reapplied every frame.
		if (path2.size() > 0) {
			IntPoint a = getRenderPos();
			Waypoint wp = (Waypoint) path2.firstElement();
			if (current != wp) {
				current = wp;
			}
			int speed = current.nextSpeed();
			IntPoint b = current.getPosition();
			int d2 = (int) b.distanceTo(a);
			// Within one step of the waypoint, waitTime counts down. A waitTime of n keeps the
			// shot there n + 1 frames.
			if (d2 < (int) speed) {
				a.assignFrom(b);
				wp.waitTime--;
				if (wp.waitTime < 0) {
					path2.removeElementAt(0);
				}
			} else {
				javax.microedition.vector.StepVector s = new javax.microedition.vector.StepVector();
				s.setStart(a);
				s.setEnd(b);
				s.setStep(speed);
				moveByOffset(s.getStep());
			}
		} else {
			moveBy(fallback);
		}
		handleCollisions();
	}
}

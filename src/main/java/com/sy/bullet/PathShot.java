/*
 * Steers a bullet toward a waypoint read from argument 5, stepping each frame by the speed the
 * waypoint gives, and checks collisions after every move.
 */
package com.sy.bullet;

import java.util.Vector;
import javax.microedition.graphics.IntDimension;
import javax.microedition.graphics.IntPoint;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptRunner;
import javax.microedition.vector.StepVector;
import com.sy.game.Waypoint;

public final class PathShot extends Bullet {
	private Vector waypoints = new Vector();
	private Waypoint current;
	private Waypoint first;
	private IntDimension fallback = new IntDimension();

	public PathShot(ScriptRunner runner) {
		super();
		setState(1);
		Interpreter expr = runner.getParser();
		loadConfig(runner);
		// Replaces the lifetime that loadConfig read, with a larger default when argument 1 is
		// absent.
		life = expr.evaluateOperand(1, 1000000);
		setPosition(expr.getPointArg(2));
		placeAt(expr.evaluateArgs(3, 2));
		runner.getHost();
		setLayer(expr.evaluateInt(4));
		first = new Waypoint(expr, 5);
		waypoints.addElement(first);
		endsOnHit = true;
		fallback = expr.getDimension(6);
	}

	@Override
	public final void move() {
		// Only the first waypoint is ever queued. Once it is removed, the shot moves by the
		// fallback step every frame.
		if (waypoints.size() > 0) {
			IntPoint pos = getRenderPos();
			Waypoint wp = (Waypoint) waypoints.firstElement();
			if (current != wp) {
				current = wp;
			}
			int speed = current.nextSpeed();
			IntPoint target = current.getPosition();
			int distance = (int) target.distanceTo(pos);
			// Within one step of the target, waitTime counts down instead of stepping. A waitTime
			// of 2 removes the waypoint on the third such frame, when it drops below zero.
			if (distance < speed) {
				pos.assignFrom(target);
				wp.waitTime--;
				if (wp.waitTime < 0) {
					waypoints.removeElementAt(0);
				}
			} else {
				StepVector step = new StepVector();
				step.setStart(pos);
				step.setEnd(target);
				step.setStep(speed);
				moveByOffset(step.getStep());
			}
		} else {
			moveBy(fallback);
		}
		handleCollisions();
	}
}

package com.sy.bullet;

import javax.microedition.graphics.IntDimension;
import javax.microedition.graphics.IntRect;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptRunner;

public final class FieldShot extends Bullet {
	public static IntRect bounds2 = new IntRect(-140, -140, 760, 1134);
	private IntDimension stepSize = new IntDimension();
	private int mode = 0;
	private boolean followPlayerX = false;

	public FieldShot(ScriptRunner runner) {
		super();
		Interpreter expr = runner.getParser();
		loadConfig(runner);
		placeAt(expr.evaluateArgs(3, 2));
		if (expr.getPartCount(2) < 2) {
			setPosition(expr.getPosition());
		} else {
			setPosition(expr.getPointArg(2));
		}
		int[] args = expr.getAllArgs(4);
		if (args.length == 2) {
			setLayer(args[0]);
			speed2 = args[1];
		} else if (args.length > 0) {
			setLayer(args[0]);
		}
		stepSize = expr.getDimension(5);
		this.endsOnHit = !expr.isTrue(6);
		this.followPlayerX = expr.isTrue(7);

	}

	@Override
	public final void move() {
		// While active, the shot moves by stepSize every frame. Bullet.onEvent can clear active to
		// stop this.
		if (active) {
			moveBy(stepSize);
			// With followPlayerX set, x is locked to the player's x.
			if (followPlayerX) {
				this.setX(player.getX());
			}
		}
		switch (mode) {
		case 0:
			handleCollisions();
			break;
		case 1:
			if (isLoaded()) {
				end();
			}
			break;
		}
	}

}

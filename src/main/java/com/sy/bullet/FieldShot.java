package com.sy.bullet;

import javax.microedition.graphics.IntDimension;
import javax.microedition.graphics.IntRect;

public final class FieldShot extends Bullet {
	public static IntRect bounds2 = new IntRect(-140, -140, 760, 1134);
	private IntDimension path3 = new IntDimension();
	private int mode = 0;
	private boolean loop2 = false;

	public FieldShot(javax.microedition.script.expr.ScriptRunner id) {
		super();
		javax.microedition.script.expr.Interpreter expr = id.getParser();
		loadConfig(id);
		placeAt(expr.evaluateArgs(3, 2));
		if (expr.getArgKind(2) < 2) {
			setPosition(expr.getPosition());
		} else {
			setPosition(expr.getPointArg(2));
		}
		int[] j = expr.getAllArgs(4);
		if (j.length == 2) {
			setLayer(j[0]);
			speed2 = j[1];
		} else if (j.length > 0) {
			setLayer(j[0]);
		}
		path3 = expr.getRect(5);
		this.visible = !expr.isTrue(6);
		this.loop2 = expr.isTrue(7);

	}

	@Override
	public final void move() {
		// While active, the bounds are reapplied every frame. Bullet.onEvent can clear active to
		// stop this.
		if (active) {
			moveBy(path3);
			// With loop2 set, x is locked to the player's x.
			if (loop2) {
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

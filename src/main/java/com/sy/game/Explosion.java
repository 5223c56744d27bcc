package com.sy.game;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;

public final class Explosion extends Sprite {
	public Explosion(int kind, IntPoint pos, int dir) {
		// Kind 0 plays "boom" and kind 1 plays "edboom". Other values play nothing.
		switch (kind) {
		case 0:
			play("boom");
			break;
		case 1:
			play("edboom");
			break;
		}
		// Dir 0 places it 40 above pos.yCoord and dir 1 20 below. Any other dir uses pos as is.
		if (dir == 0) {
			this.moveTo(pos.xCoord, pos.yCoord - 40);
		} else if (dir == 1) {
			this.moveTo(pos.xCoord, pos.yCoord + 20);
		} else {
			this.setPosition(pos);
		}
		this.life = 100f;
		this.setState(100);
		this.setLayer(5);
	}

	@Override
	public final void render(Graphics g) {
		super.render(g);
		// Removes itself once isLoaded is true after drawing.
		if (this.isLoaded()) {
			this.end();
		}
	}
}

package com.sy.game;

import com.sy.android.GameScene;
import com.sy.animation.AnimatedActor;

import javax.microedition.resource.c;
import javax.microedition.graphics.r;
import javax.microedition.script.expr.e;
import javax.microedition.script.expr.f;

public class Sprite extends AnimatedActor {

	/**
	 * Default bounds until loadBounds runs: corner -140, -140 with sizes 760 and 980.
	 */
	public static r bounds = new r(-140, -140, 600 + 160, 860 + 120);
	public float scale;
	public int speed;
	public f path;
	public static GameScene activity;
	public static com.sy.game2.GameScene world;
	public int count;
	public static c screen;

	public Sprite() {
		this.scale = 1.0f;
		this.speed = 1;
	}

	public static void loadBounds(e s) {
		// Takes four ints from s starting at index 0, passed to r in the same order.
		int[] bounds2 = s.b(0, 4);
		bounds = new r(bounds2[0], bounds2[1], bounds2[2], bounds2[3]);
	}

	public final void placeAt(int[] coords) {
		// Arrays not exactly two long are ignored and the sprite stays put.
		if (coords.length == 2) {
			this.setLocation(coords[0], coords[1]);
		}
	}
}

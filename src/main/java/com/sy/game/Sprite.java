/*
 * Base sprite that adds life and speed to AnimatedActor. It also holds static context shared by
 * every sprite: the scene, the player, a resource loader and the bounds rect.
 */
package com.sy.game;

import com.sy.android.GameScene;
import com.sy.animation.AnimatedActor;

import javax.microedition.resource.ResourceLoader;
import javax.microedition.graphics.IntRect;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptRunner;

public class Sprite extends AnimatedActor {

	/**
	 * This rect is shared by all sprites, and loadBounds replaces it for every one of them at
	 * once.
	 */
	public static IntRect bounds = new IntRect(-140, -140, 600 + 160, 860 + 120);
	public float life;
	public int speed;
	public ScriptRunner script;
	public static GameScene game;
	public static com.sy.game2.PlayerPlane player;
	public int count;
	public static ResourceLoader screen;

	public Sprite() {
		this.life = 1.0f;
		this.speed = 1;
	}

	public static void loadBounds(Interpreter s) {
		// Takes four ints from s starting at index 0, passed to IntRect in the same order.
		int[] values = s.getArgValues(0, 4);
		bounds = new IntRect(values[0], values[1], values[2], values[3]);
	}

	public final void placeAt(int[] coords) {
		// Arrays of any other length are ignored.
		if (coords.length == 2) {
			this.moveTo(coords[0], coords[1]);
		}
	}
}

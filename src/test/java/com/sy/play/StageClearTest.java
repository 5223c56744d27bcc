/*
 * Checks two things about stage 1. The first test starts the stage from the menu and plays it to
 * the result screen. Each loop step closes any hint, or else kills every live enemy inside
 * Play.frozen. It then checks banked gold, the stage flag, the saved gold field and the ship's
 * leaving flag. The second test scans rendered pixels of the stage intro to find where the first
 * yellow text line begins.
 */
package com.sy.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.sy.android.GameScene;
import com.sy.display.SceneStack;
import com.sy.game.Crystal;
import com.sy.game2.GameActor;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.scene2.BossIntroScene;
import com.sy.scene2.HintScreen;
import com.sy.scene2.MainScene;
import com.sy.scene2.ResultScreen;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 8 and 14: start stage 1 from the menu and play it to the result screen. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class StageClearTest {

	@Test
	public void stageOneRunsToTheResultScreenAndBanksItsGold() throws IOException {
		GameHost host = Play.menu();
		// Gold before the stage, so banking can be checked as this value plus the run's gold.
		int gold = GameScene.instance.getCoins();
		Play.stage(host);
		// Exactly one actor named map1 must exist right after the stage starts.
		Play.frozen(host, () -> assertEquals("the stage host runs pass1.n", 1, count("map1")));

		// Play on, closing the hints and shooting down each enemy through the game's damage path.
		boolean[] spawned = new boolean[1];
		float[] runGold = new float[1];
		// The loop has a cap of 600 steps, each adding three frames, so a stage that never ends
		// fails on the result-screen assert instead of hanging.
		for (int i = 0; i < 600 && !(SceneStack.getCurrentScene() instanceof ResultScreen); i++) {
			if (SceneStack.getCurrentScene() instanceof HintScreen) {
				Play.tap(host, Play.OK);
				// A hint step skips the kill pass; the next step finds play running again.
				continue;
			}
			Play.frozen(host, () -> {
				spawned[0] |= count("n01") > 0;
				for (GameActor enemy : Play.enemies()) {
					Play.kill(enemy);
				}
				// A running maximum is kept because runCoins drops to 0 once the gold is banked at
				// the result screen.
				runGold[0] = Math.max(runGold[0], Crystal.runCoins);
			});
			host.waitFrames(3);
		}
		assertTrue("the level script spawned its waves", spawned[0]);
		assertTrue("the result screen opened", SceneStack.getCurrentScene() instanceof ResultScreen);

		GameScene game = GameScene.instance;
		assertTrue("the boss's coins were collected", runGold[0] >= 120);
		// The cast truncates the float run gold. For example, 500 banked plus a peak of 134.0 must
		// give 634.
		assertEquals("run gold banked", gold + (int) runGold[0], game.getCoins());
		assertEquals("run gold zeroed", 0F, Crystal.runCoins, 0F);
		assertEquals("stage 1 marked open", 1, game.getStageLevel(1));
		try (DataInputStream in = new DataInputStream(new FileInputStream(Play.save()))) {
			// Seven four-byte ints (28 bytes) come before the gold field in the save record.
			in.skipBytes(7 * 4); // ship state, current stage
			assertEquals("banked gold saved", game.getCoins(), in.readInt());
		}

		// The next stage's exit (command 18) keeps the ship hidden as long as this one did.
		Play.frozen(host, () -> GameScene.player.leavingStage = true);
		// Thirty frames give the game time to clear the flag if it were going to.
		host.waitFrames(30);
		assertTrue("the ship still waits off screen", GameScene.player.leavingStage);

		Play.tap(host, Play.OK);
		Play.await(host, 20, () -> SceneStack.getCurrentScene() instanceof MainScene, "the menu after the result");
	}

	@Test
	public void introTextHangsFromTheTopOfItsLine() {
		GameHost host = Play.menu();
		Play.tap(host, Play.START);
		Play.await(host, 20, () -> SceneStack.getCurrentScene() instanceof BossIntroScene, "the stage intro");
		host.waitFrames(2);
		// The first line (size 22, yellow) is placed with its top at 600 + 4.
		int top = 854;
		for (int y = 590; y < 640; y++) {
			for (int x = 120; x < 370; x++) {
				int c = host.pixel(x, y);
				// High red and green with low blue selects the yellow text and no other colour.
				if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 80) {
					top = Math.min(top, y);
				}
			}
		}
		assertTrue("first line's ink starts at " + top, top >= 604 && top < 640);
	}

	/**
	 * Counts live actors whose name matches exactly; call only inside frozen.
	 */
	private static int count(String name) {
		int n = 0;
		for (GameActor a : Play.all(GameActor.class)) {
			n += name.equals(a.getName()) ? 1 : 0;
		}
		return n;
	}
}

/*
 * Sets many fields of the running GameScene and of its player directly, writes them with
 * saveProgress, then builds a new GameScene while the view has no focus, as a fresh start would.
 * Each field is then compared between the old and the new scene.
 */
package com.sy.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.game2.PlayerPlane;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.scene2.LoginAwardScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 20 of JOBS.md §2: what saveProgress writes, the play scene reads back at the next start. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class SaveReloadTest {

	@Test
	public void savedProgressSurvivesRestart() throws Exception {
		GameHost host = GameHost.launch().toMenu();
		GameScene game = GameScene.instance;
		PlayerPlane ship = GameScene.player;
		game.addCoins(1234);
		game.setCurrentStage(3);
		game.unlockStage(5);
		game.tutorialStep = 2;
		game.progressCount = 7;
		game.saved = true;
		game.hasShield = true;
		game.upgrades.levels[0] = 1;
		game.upgrades.levels[5] = 4;
		game.achievements.unlockFirstCondition2();
		ship.lives = 3;
		ship.HP = 6;
		ship.skillCount = 5;
		int loginDay = LoginAwardScreen.loginDay;
		game.saveProgress();

		// A new start: the play scene is built again and reads the record, with drawing held.
		host.view.onWindowFocusChanged(false);
		Thread.sleep(300);
		// The constructor reads the record written just above while the frame loop is held by the
		// lost focus.
		GameScene restarted = new GameScene();
		host.view.onWindowFocusChanged(true);
		assertNotSame(game, restarted);
		assertEquals(game.getCoins(), restarted.getCoins());
		assertEquals(3, restarted.getCurrentStage());
		// unlockStage(5) reads back as level 1 for stage 5.
		assertEquals(1, restarted.getStageLevel(5));
		assertEquals(2, restarted.tutorialStep);
		assertEquals(7, restarted.progressCount);
		assertTrue(restarted.saved && restarted.hasShield);
		assertArrayEquals(game.upgrades.levels, restarted.upgrades.levels);
		assertEquals(2, game.achievements.countUnlocked()); // rows 1 (gold) and 3 (revive)
		assertEquals(2, restarted.achievements.countUnlocked());
		// A restart on the same day leaves the login day as it was.
		assertEquals(loginDay, LoginAwardScreen.loginDay);
		// Read through the static GameScene.player after the restart rather than through ship, so
		// these check the player the new scene set up from the record.
		assertEquals(3, GameScene.player.lives);
		assertEquals(6, GameScene.player.HP);
		assertEquals(5, GameScene.player.skillCount);
	}
}

/*
 * Opens the upgrade screen from the main menu, then taps track 0's button twice: once with enough
 * gold and once short of it. Each tap is checked through the level, the gold, the achievement
 * count and whether the save file was written again.
 */
package com.sy.economy;

import static com.sy.economy.Nav.game;
import static com.sy.economy.Nav.host;
import static com.sy.economy.Nav.save;
import static com.sy.economy.Nav.setCoins;
import static com.sy.economy.Nav.top;
import static com.sy.economy.Nav.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sy.host.GameTestRunner;
import com.sy.scene.BuyToolGold;
import com.sy.scene2.IntensifyScene;
import com.sy.scene2.MainScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 17: upgrades bought with gold, from the main menu's UPGRADE button. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class UpgradeTest {

	@Test
	public void upgradeButtonBuysALevelWithGoldOrOpensTheGoldPanel() {
		host();
		Nav.menu();
		// Locked below tutorialStep 2: UPGRADE does nothing.
		game().tutorialStep = 1;
		host().tap(240, 472).waitFrames(2);
		assertTrue(top() instanceof MainScene);

		game().tutorialStep = 2;
		host().tap(240, 472);
		waitTop(IntensifyScene.class, 10);
		IntensifyScene upgrades = (IntensifyScene) top();
		// The starting level is kept and restored at the end, because later tests in this class
		// share the running game.
		int level = upgrades.levels[0];
		upgrades.levels[0] = 1;
		// Track 0 (COIN VALUE) at level 1 costs 700.
		setCoins(750);
		int claimable = game().achievements.countUnlocked();
		save().delete();
		// The tap at 401,176 is track 0's button; 750 − 700 leaves 50 gold.
		host().tap(401, 176).waitFrames(2);
		assertEquals(2, upgrades.levels[0]);
		assertEquals(50, game().getCoins());
		assertEquals("upgrade achievement recorded", claimable + 1, game().achievements.countUnlocked());
		assertTrue("saved", save().exists());
		assertTrue(top() instanceof IntensifyScene);

		// Level 2 costs 1000: short of gold, the gold panel opens over the upgrades and nothing changes.
		save().delete();
		host().tap(401, 176);
		waitTop(BuyToolGold.class, 10);
		assertEquals(2, upgrades.levels[0]);
		assertEquals(50, game().getCoins());
		assertFalse("no save on a failed purchase", save().exists());
		upgrades.levels[0] = level;
	}
}

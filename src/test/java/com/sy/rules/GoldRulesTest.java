package com.sy.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Gold (JOBS.md §3): addCoins truncates and feeds the cumulative score; spendCoins is all or nothing. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class GoldRulesTest {

	@Test
	public void addAndSpend() throws Exception {
		GameHost.launch();
		GameScene game = GameScene.instance;
		int coins = game.getCoins();
		game.addCoins(12.7);
		assertEquals(coins + 12, game.getCoins());

		coins = game.getCoins();
		assertFalse(game.spendCoins(coins + 1));
		assertEquals(coins, game.getCoins());
		assertTrue(game.spendCoins(coins));
		assertEquals(0, game.getCoins());
		assertFalse(game.spendCoins(1));
		assertEquals(0, game.getCoins());

		// The condition-5 achievement (1000) follows the gold ever added, not the gold held.
		int claimable = game.achievements.countUnlocked();
		game.addCoins(999);
		assertEquals(999, game.getCoins());
		assertEquals(claimable + 1, game.achievements.countUnlocked());
	}
}

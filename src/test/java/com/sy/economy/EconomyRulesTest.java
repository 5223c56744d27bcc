package com.sy.economy;

import static com.sy.economy.Nav.game;
import static com.sy.economy.Nav.host;
import static com.sy.economy.Nav.save;
import static com.sy.economy.Nav.setCoins;
import static com.sy.economy.Nav.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.game.Crystal;
import com.sy.game2.PlayerPlane;
import com.sy.host.GameTestRunner;
import com.sy.scene.BuyToolGold;
import com.sy.scene2.IntensifyScene;

import javax.microedition.script.expr.ScriptRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Rules of JOBS section 3 that jobs 17-19 rest on: upgrade prices and effects, stage and boss progress. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class EconomyRulesTest {
	private static final int[][] COSTS = {
		{500, 700, 1000, 2000, 3500},
		{1000, 2000, 3500, 5500, 7000},
		{1000, 2500, 3500, 5500, 7000},
		{5000, 10000, 20000, 30000, 40000},
		{3000, 4500, 6000, 10000, 20000},
		{5000, 10000, 20000, 30000, 50000}};

	@Test
	public void upgradePricesPerLevelAndTheMaxedTracks() {
		host();
		Nav.menu();
		IntensifyScene upgrades = game().upgrades;
		upgrades.levels = new int[6];
		game().addCoins(20000); // the gold achievements are behind us
		int claimable = game().achievements.countUnlocked();

		// Each level costs exactly its price: the gold goes to 0 and the level rises by one.
		for (int t = 0; t < 6; t++) {
			for (int level = 0; level < 5; level++) {
				setCoins(COSTS[t][level]);
				upgrades.onSelect(3 + t);
				assertEquals("track " + t + " level " + level, level + 1, upgrades.levels[t]);
				assertEquals("track " + t + " level " + level, 0, game().getCoins());
			}
			// A maxed track ignores presses and charges nothing.
			setCoins(99999);
			upgrades.onSelect(3 + t);
			assertEquals(5, upgrades.levels[t]);
			assertEquals(99999, game().getCoins());
		}
		// any upgrade, COIN VALUE maxed, WINGMEN maxed, all maxed (table rows of condition 7)
		assertEquals(claimable + 4, game().achievements.countUnlocked());

		// One short: all or nothing, and the gold panel instead.
		upgrades.levels[2] = 3;
		setCoins(COSTS[2][3] - 1);
		upgrades.onSelect(5);
		assertEquals(3, upgrades.levels[2]);
		assertEquals(COSTS[2][3] - 1, game().getCoins());
		assertTrue(top() instanceof BuyToolGold);
		top().finish();
		upgrades.levels = new int[6];
	}

	@Test
	public void coinValueAndShieldsOnLifeLossFollowTheUpgrades() {
		host();
		Nav.play();
		PlayerPlane p = GameScene.player;

		// Coin value: 1 + 20 % per level of track 0.
		game().upgrades.levels[0] = 2;
		float before = Crystal.runCoins;
		Crystal coin = new Crystal(0);
		coin.setPosition(p.getRenderPos());
		GameScene.getObjectList().add(coin);
		for (int i = 0; i < 200 && Crystal.runCoins == before; i++) {
			host().waitFrames(1);
		}
		float coins = (Crystal.runCoins - before) / 1.4f;
		assertTrue("gained " + (Crystal.runCoins - before), coins >= 1 && Math.abs(coins - Math.round(coins)) < 0.01);

		// A hit takes a shield; below difficulty 2 it gives one back. With the last shield taken it
		// costs a life and gives shields = upgrade 3's level.
		game().tutorialStep = 2;
		p.HP = 3;
		p.hit();
		assertEquals(2, p.HP);
		game().tutorialStep = 1;
		p.hit();
		assertEquals(2, p.HP);
		game().upgrades.levels[3] = 3;
		p.lives = 1;
		p.HP = 1;
		p.hit();
		assertEquals(0, p.lives);
		assertEquals(3, p.HP);
		game().upgrades.levels[0] = 0;
		game().upgrades.levels[3] = 0;
	}

	@Test
	public void stageAndBossProgress() {
		host();
		Nav.menu();
		GameScene g = game();
		ScriptRunner root = GameScene.scriptRunner;

		// unlockStage opens a locked stage only, and ignores stages out of range.
		g.unlockStage(4);
		g.unlockStage(-1);
		g.unlockStage(13);
		assertEquals(1, g.getStageLevel(4));
		assertEquals(0, g.getStageLevel(13));

		// unlockBosses: boss n of stage bossGate raises it to {2,3,4}[n], banks the run gold, saves.
		root.findVariable("bossGate").setValue(4);
		root.findVariable("selectBoss").setValue(0);
		setCoins(100);
		Crystal.runCoins = 12.7f;
		save().delete();
		g.unlockBosses();
		assertEquals(2, g.getStageLevel(4));
		assertEquals(112, g.getCoins());
		assertEquals(0f, Crystal.runCoins, 0f);
		assertTrue(save().exists());
		assertTrue(g.canFightBoss());
		root.findVariable("selectBoss").setValue(1);
		assertFalse("boss 1 needs 3", g.canFightBoss());

		root.findVariable("selectBoss").setValue(2);
		g.unlockBosses();
		assertEquals(4, g.getStageLevel(4));
		assertTrue(g.canFightBoss());
		// Progress is only raised, by either call.
		root.findVariable("selectBoss").setValue(0);
		g.unlockBosses();
		g.unlockStage(4);
		assertEquals(4, g.getStageLevel(4));

		root.findVariable("bossGate").setValue(5);
		g.unlockStage(5);
		assertFalse("boss 0 needs 2", g.canFightBoss());
		root.findVariable("selectBoss").setValue(1);
		g.unlockBosses();
		assertEquals(3, g.getStageLevel(5));
		assertTrue(g.canFightBoss());
		root.findVariable("selectBoss").setValue(2);
		assertFalse("boss 2 needs 4", g.canFightBoss());

		int stage = g.getCurrentStage();
		g.setCurrentStage(6);
		assertFalse(g.isCurrentStageOpen());
		g.unlockStage(6);
		assertTrue(g.isCurrentStageOpen());
		g.setCurrentStage(stage);
	}
}

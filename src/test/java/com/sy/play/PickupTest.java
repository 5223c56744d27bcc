/*
 * Starts play, freezes the frame thread, makes the ship invulnerable, raises the coin value
 * upgrade and kills the first enemy through the game's damage path. It then waits for the new
 * coins to home in and checks the run gold they add. Next it places one power-up of each of the
 * four types on the ship and checks that each raises its own counter by exactly one. The
 * one-element arrays and lists carry values out of the Play.frozen lambdas, which can only capture
 * effectively final locals.
 */
package com.sy.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.game.Crystal;
import com.sy.game2.PlayerPlane;
import com.sy.game2.UpgradeSprite;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 11: coins dropped by a kill, and power-ups caught by the ship. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class PickupTest {

	@Test
	public void killDropsCoinsThatHomeInAndPowerUpsRaiseTheirCounter() {
		GameHost host = Play.playing(Play.menu());
		PlayerPlane ship = GameScene.player;
		List<Crystal> coins = new ArrayList<Crystal>();
		float[] runGold = new float[1];
		Play.awaitFrozen(host, 100, () -> !Play.enemies().isEmpty(), "the first wave");
		Play.frozen(host, () -> {
			ship.vulnerable = false; // no enemy shot may reset power or give a shield back meanwhile
			GameScene.instance.upgrades.levels[0] = 5; // coin value upgrade: 1 + 5 x 20 % = 2 a coin
			runGold[0] = Crystal.runCoins;
			List<Crystal> before = Play.all(Crystal.class);
			Play.kill(Play.enemies().get(0)); // a kind-1 enemy: 3 coins
			// Subtracting the coins that existed before the kill leaves only the ones this kill
			// dropped.
			coins.addAll(Play.all(Crystal.class));
			coins.removeAll(before);
			assertEquals("coins dropped", 3, coins.size());
		});
		// Ended coins are the ones that reached the ship; the wait passes only once all three
		// have.
		Play.awaitFrozen(host, 150, () -> {
			for (Crystal c : coins) {
				if (!c.isEnded()) {
					return false;
				}
			}
			return true;
		}, "the coins to reach the ship");
		float gained = Crystal.runCoins - runGold[0];
		// Three coins at 2 each give 6. Other coins that land meanwhile are also worth 2, so the
		// total may be larger but stays even, for example 8 or 10.
		assertTrue("run gold from the coins: " + gained, gained >= 6F && gained % 2F == 0F);

		int[] was = new int[4];
		List<UpgradeSprite> ups = new ArrayList<UpgradeSprite>();
		Play.frozen(host, () -> {
			was[0] = ship.powerLevel;
			was[1] = ship.HP;
			was[2] = ship.skillCount;
			was[3] = ship.lives;
			for (UpgradeSprite dropped : Play.all(UpgradeSprite.class)) {
				dropped.end(); // a kill's random drop stays out of the count
			}
			for (int type = 0; type < 4; type++) {
				// Types 0 to 3 each get one power-up, created at the ship so it is caught within
				// the 20-frame wait below.
				UpgradeSprite up = new UpgradeSprite(ship, type);
				ups.add(up);
				GameScene.getObjectList().add(up);
			}
		});
		Play.awaitFrozen(host, 20, () -> {
			for (UpgradeSprite up : ups) {
				if (!up.isEnded()) {
					return false;
				}
			}
			return true;
		}, "the power-ups to be caught");
		// Exact +1 checks hold because vulnerable was cleared earlier, so no hit in between can
		// change power, shields, bombs or lives.
		assertEquals("P raises power", was[0] + 1, ship.powerLevel);
		assertEquals("S adds a shield", was[1] + 1, ship.HP);
		assertEquals("B adds a bomb", was[2] + 1, ship.skillCount);
		assertEquals("1UP adds a life", was[3] + 1, ship.lives);
	}
}

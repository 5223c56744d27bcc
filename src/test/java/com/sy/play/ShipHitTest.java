package com.sy.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.bullet.Bullet;
import com.sy.display.SceneStack;
import com.sy.game2.GameActor;
import com.sy.game2.PlayerPlane;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.scene.BuyToolUpgrade;
import com.sy.scene2.HintScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 13: an enemy shot on the ship without shields costs a life; at the last life, the revive offer. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class ShipHitTest {

	@Test
	public void hitCostsALifeAndRespawnsThenTheLastLifeOpensTheReviveOffer() {
		GameHost host = Play.playing(Play.menu());
		PlayerPlane ship = GameScene.player;
		assertEquals(1, ship.lives);

		shootShip(host);
		Play.frozen(host, () -> {
			assertEquals("a life is lost", 0, ship.lives);
			assertFalse("the ship is down", ship.isEnabled());
			assertEquals(1, GameScene.waitBoss.getValue());
		});
		// 21 frames later it re-enters from below and climbs back to y 684.
		Play.awaitFrozen(host, 80, () -> ship.isEnabled() && ship.getY() <= 684, "the respawn");
		assertEquals(0, GameScene.waitBoss.getValue());
		Play.awaitFrozen(host, 100, () -> ship.vulnerable, "the end of the respawn shield");

		shootShip(host);
		Play.frozen(host, () -> {
			assertTrue("the revive offer", SceneStack.getCurrentScene() instanceof BuyToolUpgrade);
			assertFalse(ship.isEnabled());
			assertEquals(1, GameScene.waitBoss.getValue());
		});
	}

	/**
	 * With no shield left, puts the ship just under an enemy shot, whose next step collides with
	 * it (hints that open meanwhile are closed); waits until the hit is taken.
	 */
	private static void shootShip(GameHost host) {
		PlayerPlane ship = GameScene.player;
		int lives = ship.lives;
		boolean[] placed = new boolean[1];
		Play.await(host, 200, () -> {
			if (SceneStack.getCurrentScene() instanceof HintScreen) {
				Play.tap(host, Play.OK);
			}
			Play.frozen(host, () -> {
				for (Bullet b : Play.all(Bullet.class)) {
					if (!placed[0] && b.getParent() instanceof GameActor && b.getParent() != ship
							&& b.getParent().getState() == 0 && b.getY() > 0 && b.getY() < 600) {
						ship.HP = 0;
						ship.moveTo(b.getX(), b.getY() + 12);
						placed[0] = SceneStack.getSize() == 0;
					}
				}
			});
			return placed[0];
		}, "an enemy shot");
		Play.await(host, 5, () -> ship.lives < lives || SceneStack.getCurrentScene() instanceof BuyToolUpgrade, "the hit");
	}
}

package com.sy.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.bullet.Bullet;
import com.sy.game2.GameActor;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 9: steer by dragging, automatic fire, enemies that move and take hits. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class SteerFireTest {

	@Test
	public void dragSteersTheShipWhoseShotsHitTheEnemiesComingDown() {
		GameHost host = Play.playing(Play.menu());

		// The ship keeps its offset from the finger: from (240, 685), a drag by (-140, -100).
		host.drag(240, 600, 100, 500);
		Play.frozen(host, () -> {
			assertEquals(100, GameScene.player.getX());
			assertEquals(585, GameScene.player.getY());
			int shots = 0;
			for (Bullet b : Play.all(Bullet.class)) {
				shots += b.getParent() == GameScene.player ? 1 : 0;
			}
			assertTrue("the ship fires on its own", shots > 0);
		});

		// The first wave's left enemy flies down into the ship's line of fire at x 100.
		GameActor[] enemy = new GameActor[1];
		Play.awaitFrozen(host, 100, () -> (enemy[0] = left()) != null, "the first wave");
		float health = enemy[0].life;
		int[] y = {enemy[0].getY()};
		Play.awaitFrozen(host, 100, () -> enemy[0].isEnded() || enemy[0].life < health, "a hit on the enemy");
		Play.frozen(host, () -> assertTrue("the enemy came down", enemy[0].getY() > y[0]));
	}

	private static GameActor left() {
		for (GameActor e : Play.enemies()) {
			if ("n01".equals(e.getName()) && Math.abs(e.getX() - 100) < 5) {
				return e;
			}
		}
		return null;
	}
}

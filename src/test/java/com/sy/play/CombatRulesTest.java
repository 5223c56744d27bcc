/*
 * Checks combat rules on bare GameActor objects, inside Play.frozen, against the shared
 * GameScene.instance and GameScene.player. Enemy health comes from computeLife for a kind at the
 * current stage. Damage is measured by letting takeHit apply an empty Bullet to a target holding
 * 100 health. Collisions are tested with overlaps between planes placed by moveTo. Every stage,
 * upgrade level or power level a test changes is restored in finally, because that state belongs
 * to the running game.
 */
package com.sy.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Rules of combat (JOBS §3): enemy health, shot damage, and which boxes collide. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class CombatRulesTest {

	@Test
	public void enemyHealthFollowsKindAndStage() {
		GameHost host = Play.menu();
		Play.frozen(host, () -> {
			GameScene game = GameScene.instance;
			GameActor a = new GameActor();
			int stage = game.getCurrentStage();
			try {
				game.setCurrentStage(1);
				assertEquals(13F, a.computeLife(1), 0F);
				assertEquals(13F, a.computeLife(3), 0F);
				assertEquals(98F, a.computeLife(2), 0F);
				assertEquals(18F, a.computeLife(5), 0F);
				assertEquals(4000F, a.computeLife(4), 0F);
				// Kind 0 has 7 health at stage 1 and 41 at stage 14.
				assertEquals(7F, a.computeLife(0), 0F);
				game.setCurrentStage(8);
				assertEquals("12 more per stage over 6", 178F, a.computeLife(2), 0F);
				assertEquals(8000F, a.computeLife(14), 0F);
				assertEquals("4 more per full 7 stages", 25F, a.computeLife(9), 0F);
				game.setCurrentStage(14);
				assertEquals(41F, a.computeLife(0), 0F);
			} finally {
				// The stage is global game state, so the saved value is restored even when an
				// assertion fails.
				game.setCurrentStage(stage);
			}
		});
	}

	@Test
	public void shotDamageFollowsUpgradesAndPower() {
		GameHost host = Play.menu();
		Play.frozen(host, () -> {
			// levels is the live array, not a copy, so writing its entries changes the upgrades at
			// once; the restore therefore copies back into this same array.
			int[] levels = GameScene.instance.upgrades.levels;
			int[] kept = levels.clone();
			int power = GameScene.player.powerLevel;
			try {
				assertEquals(1F, damage(1), 1e-4F);
				levels[2] = 3;
				assertEquals(2.14F, damage(1), 1e-4F);
				GameScene.player.powerLevel = 1;
				assertEquals(2.24F, damage(1), 1e-4F);
				GameScene.player.powerLevel = 3;
				assertEquals(2.28F, damage(1), 1e-4F);
				GameScene.player.powerLevel = 4;
				assertEquals(3.14F, damage(1), 1e-4F);
				GameScene.player.powerLevel = 0;
				levels[2] = 6;
				// Level 6 would add more than 2, so the cap holds damage at 1 + 2 = 3.
				assertEquals("upgrade bonus capped at 2", 3F, damage(1), 1e-4F);
				levels[1] = 3;
				// With levels[1] at 3, 3 / 2 is 1 in whole numbers, so 1.5 + 1 gives 2.5.
				assertEquals("wingman: 1.5 + level / 2, whole", 2.5F, damage(10), 1e-4F);
				assertEquals("skill plane", 7F, damage(12), 0F);
				assertEquals("other owners deal none", 0F, damage(0), 0F);
			} finally {
				System.arraycopy(kept, 0, levels, 0, kept.length);
				GameScene.player.powerLevel = power;
			}
		});
	}

	@Test
	public void attackBoxesHitBodyBoxesButTouchingEdgesDoNot() {
		GameHost host = Play.menu();
		Play.frozen(host, () -> {
			// n01: attack and body box (-22, -22, 44, 44); player2: body (-12, -14, 24, 28), no attack box.
			GameActor shot = plane("n01", 100, 100);
			assertFalse("edges touch on the right", shot.overlaps(plane("n01", 144, 100)));
			assertTrue(shot.overlaps(plane("n01", 143, 100)));
			assertFalse("edges touch below", shot.overlaps(plane("n01", 100, 144)));
			assertTrue(shot.overlaps(plane("n01", 143, 143)));
			GameActor ship = plane("player2", 100, 100);
			// player2's body spans 88 to 112 across and 86 to 114 down, inside the shot's box.
			assertTrue(shot.overlaps(ship));
			assertFalse("no attack box, no hit", ship.overlaps(shot));
		});
	}

	/** Health a fresh target with 100 loses to one shot of the owner type. */
	private static float damage(int type) {
		// Life starts at 100 so the loss reads directly as damage; the Bullet's move is left
		// empty, and type is the owner type passed to takeHit.
		GameActor target = new GameActor();
		target.life = 100F;
		target.takeHit(new Bullet() {
			@Override
			public void move() {
			}
		}, type);
		return 100F - target.life;
	}

	private static GameActor plane(String name, int x, int y) {
		GameActor a = new GameActor();
		// play(name) gives the actor that plane's boxes, and moveTo places them.
		a.play(name);
		a.moveTo(x, y);
		return a;
	}
}

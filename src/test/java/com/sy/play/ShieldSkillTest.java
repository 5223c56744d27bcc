/*
 * Plays until an enemy shot exists, then presses the HUD shield and skill buttons while the frame
 * thread is parked in Play.frozen. The effects are asserted right after each press, so they must
 * happen inside the press handling rather than on a later frame. SoundLog, installed as the
 * SoundPool shadow, records which sound files played. It is cleared before each press so that only
 * that press's sounds are checked.
 */
package com.sy.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.bullet.Bullet;
import com.sy.game.Crystal;
import com.sy.game.Shield;
import com.sy.game2.GameActor;
import com.sy.game2.SkillSprite;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 10: the HUD's shield and skill buttons during play. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi", shadows = SoundLog.class)
public class ShieldSkillTest {

	@Test
	public void shieldTurnsEnemyShotsToCoinsAndSkillCallsSevenPlanes() {
		GameHost host = Play.playing(Play.menu());
		// Shots are gathered before the press because afterwards they are ended and Play.all no
		// longer lists them.
		List<Bullet> shots = new ArrayList<Bullet>();
		Play.awaitFrozen(host, 200, () -> !enemyShots().isEmpty(), "an enemy shot");

		Play.frozen(host, () -> {
			shots.addAll(enemyShots());
			int shields = GameScene.player.HP;
			int coins = Play.all(Crystal.class).size();
			SoundLog.clear();
			// Pressing inside frozen applies the button while no frame runs, so the counts and
			// flags checked next come from the press alone.
			host.press(Play.SHIELD[0], Play.SHIELD[1]);
			assertEquals("a shield is used", shields - 1, GameScene.player.HP);
			assertEquals("three shield flashes", 3, Play.all(Shield.class).size());
			for (Bullet shot : shots) {
				assertTrue("enemy shot cleared", shot.isEnded());
			}
			// Each cleared shot must add at least one coin; the check uses >= because other coins
			// may also appear.
			assertTrue("enemy shots became coins", Play.all(Crystal.class).size() >= coins + shots.size());
			assertFalse("shield.ogg played", SoundLog.plays("shield.ogg").isEmpty());
		});
		// Release runs with the frame thread free, and two frames let the button state settle
		// before the next press.
		host.release(Play.SHIELD[0], Play.SHIELD[1]).waitFrames(2);

		Play.frozen(host, () -> {
			int bombs = GameScene.player.skillCount;
			SoundLog.clear();
			host.press(Play.SKILL[0], Play.SKILL[1]);
			assertEquals("a bomb is used", bombs - 1, GameScene.player.skillCount);
			assertEquals("seven skill planes", 7, Play.all(SkillSprite.class).size());
			assertFalse("upgrade.ogg played", SoundLog.plays("upgrade.ogg").isEmpty());
		});
		host.release(Play.SKILL[0], Play.SKILL[1]).waitFrames(2);
	}

	/** Shots whose owner is neither the ship nor a wingman or skill plane. */
	private static List<Bullet> enemyShots() {
		List<Bullet> found = new ArrayList<Bullet>();
		for (Bullet b : Play.all(Bullet.class)) {
			// The state-0 check keeps out shots of actors other than enemies, whose state differs,
			// as Play.enemies also assumes.
			if (b.getParent() instanceof GameActor && b.getParent() != GameScene.player
					&& b.getParent().getState() == 0) {
				found.add(b);
			}
		}
		return found;
	}
}

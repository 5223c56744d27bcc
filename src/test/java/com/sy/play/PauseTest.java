/*
 * Drives a launched game into play and checks pausing in three stages. First, a HUD tap opens the
 * pause screen, and the shots hold their positions over five frames. Next, a resume tap empties
 * the scene stack, and the shots move again. Last, Back pauses once more, and a menu tap returns
 * to the main menu and writes the save file. Positions are sampled by shots, which reads every
 * live Bullet inside Play.frozen. They are compared through common, which keeps only the shots
 * present in both samples.
 */
package com.sy.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.bullet.Bullet;
import com.sy.display.SceneStack;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.scene2.MainScene;
import com.sy.scene2.PauseScene;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 12: pause from the HUD or with Back, resume, and quit to the menu. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class PauseTest {

	@Test
	public void pauseStopsPlayResumeGoesOnAndQuitSavesToTheMenu() {
		GameHost host = Play.playing(Play.menu());

		Play.tap(host, Play.PAUSE);
		assertTrue(SceneStack.getCurrentScene() instanceof PauseScene);
		// common(still, later) and common(later, still) have the same keys but take their values
		// from opposite samples, so they are equal only if every surviving shot kept its "x,y"
		// text.
		Map<Bullet, String> still = shots(host);
		host.waitFrames(5);
		Map<Bullet, String> later = shots(host);
		// Without at least one shared shot, both sides would be empty maps and the equality check
		// below would pass trivially.
		assertFalse(common(still, later).isEmpty());
		assertEquals("shots stand while paused", common(still, later), common(later, still));
		assertFalse(GameScene.instance.isRunning());

		Play.tap(host, Play.RESUME);
		assertEquals(0, SceneStack.getSize());
		Map<Bullet, String> moving = shots(host);
		host.waitFrames(3);
		later = shots(host);
		// The check passes only if at least one shot alive in both samples changed its "x,y"
		// within three frames.
		assertNotEquals("play goes on", common(moving, later), common(later, moving));

		host.back();
		assertTrue("Back pauses", SceneStack.getCurrentScene() instanceof PauseScene);
		// Deleting the file first means its existence after the menu tap can only come from
		// quitting.
		Play.save().delete();
		Play.tap(host, Play.TO_MENU);
		assertTrue(SceneStack.getCurrentScene() instanceof MainScene);
		assertTrue("quitting saves", Play.save().exists());
	}

	/** Where the shots are. */
	private static Map<Bullet, String> shots(GameHost host) {
		// The position is kept as "x,y" text, so comparing map values compares coordinates.
		Map<Bullet, String> at = new HashMap<Bullet, String>();
		Play.frozen(host, () -> {
			for (Bullet b : Play.all(Bullet.class)) {
				at.put(b, b.getX() + "," + b.getY());
			}
		});
		return at;
	}

	/** The entries of a whose shot is also in b (shots end when their time runs out, even paused). */
	private static Map<Bullet, String> common(Map<Bullet, String> a, Map<Bullet, String> b) {
		Map<Bullet, String> both = new HashMap<Bullet, String>(a);
		// retainAll on the key set view drops entries from the copy only, leaving a untouched;
		// surviving entries keep a's positions.
		both.keySet().retainAll(b.keySet());
		return both;
	}
}

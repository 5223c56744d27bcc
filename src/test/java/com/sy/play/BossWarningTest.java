/*
 * Taps from the menu through boss select and the difficulty panel into a boss fight, then watches
 * for Warning actors. While a warning is present GameScene.waitBoss must be 1, and once none
 * remain it must be 0. SoundLog, installed as a shadow, lists the sounds played, and the first
 * warning.ogg play must have a loop count of 3.
 */
package com.sy.play;

import static org.junit.Assert.assertEquals;

import com.sy.android.GameScene;
import com.sy.display.SceneStack;
import com.sy.game.Warning;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.scene2.BossScreen;
import com.sy.scene2.BossSelectScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 16: the level script's boss warning (event 34). */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi", shadows = SoundLog.class)
public class BossWarningTest {

	@Test
	public void warningHoldsWaitBossWhileItPlays() {
		GameHost host = Play.menu();
		// A boss fight (BOSS, FIGHT, NORMAL) sets bossGate: pass1.n skips its story and goes to the warning.
		GameScene.instance.tutorialStep = 2;
		GameScene.instance.unlockStage(1);
		host.tap(240, 552);
		Play.await(host, 20, () -> SceneStack.getCurrentScene() instanceof BossSelectScene, "boss select");
		host.tap(240, 720);
		Play.await(host, 20, () -> SceneStack.getCurrentScene() instanceof BossScreen, "the difficulty panel");
		host.tap(240, 398);
		Play.awaitFrozen(host, 100, () -> !Play.all(Warning.class).isEmpty(), "the warning");
		// Both values are read in one frozen block, so they describe the same frame of the
		// warning.
		Play.frozen(host, () -> {
			assertEquals(1, GameScene.waitBoss.getValue());
			assertEquals("warning.ogg, played 3 more times", 3, SoundLog.plays("warning.ogg").get(0).loop);
		});
		Play.awaitFrozen(host, 100, () -> Play.all(Warning.class).isEmpty(), "the end of the warning");
		// Checked once no Warning is left, so waitBoss has gone back to 0 when the warning ends.
		assertEquals(0, GameScene.waitBoss.getValue());
	}
}

package com.sy.play;

import static org.junit.Assert.assertEquals;

import com.sy.android.GameScene;
import com.sy.game.Warning;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;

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
		// A set bossGate makes pass1.n skip its story (as in a boss fight) and go to the warning.
		GameScene.scriptRunner.findVariable("bossGate").setValue(1);
		Play.stage(host);
		Play.awaitFrozen(host, 100, () -> !Play.all(Warning.class).isEmpty(), "the warning");
		Play.frozen(host, () -> {
			assertEquals(1, GameScene.waitBossSprite.getValue());
			assertEquals("warning.ogg, played 3 more times", 3, SoundLog.plays("warning.ogg").get(0).loop);
		});
		Play.awaitFrozen(host, 100, () -> Play.all(Warning.class).isEmpty(), "the end of the warning");
		assertEquals(0, GameScene.waitBossSprite.getValue());
	}
}

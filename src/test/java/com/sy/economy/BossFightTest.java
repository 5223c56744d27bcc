package com.sy.economy;

import static com.sy.economy.Nav.field;
import static com.sy.economy.Nav.game;
import static com.sy.economy.Nav.host;
import static com.sy.economy.Nav.top;
import static com.sy.economy.Nav.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.display.SceneStack;
import com.sy.game2.GameActor;
import com.sy.host.GameTestRunner;
import com.sy.label.RotatedSprite;
import com.sy.scene2.BossScreen;
import com.sy.scene2.BossSelectScene;
import com.sy.scene2.MainScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 19: boss select, a boss fight, and the progress it records. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class BossFightTest {

	private static int selected() throws ReflectiveOperationException {
		return (Integer) field(null, BossSelectScene.class, "selectedIndex");
	}

	@Test
	public void bossSelectStartsAFightWhoseEndRaisesTheStageProgress() throws Exception {
		host();
		Nav.menu();
		game().tutorialStep = 1;
		host().tap(240, 552).waitFrames(2);
		assertTrue("BOSS locked below tutorialStep 2", top() instanceof MainScene);

		game().tutorialStep = 2;
		game().unlockStage(1);
		host().tap(240, 552);
		waitTop(BossSelectScene.class, 10);
		BossSelectScene select = (BossSelectScene) top();
		RotatedSprite[] portraits = (RotatedSprite[]) field(select, BossSelectScene.class, "bosses");
		assertEquals(12, portraits.length);
		assertEquals(0, selected());

		// Left from the first wraps to the twelfth, right brings it back.
		host().tap(63, 475).waitFrames(15);
		assertEquals(11, selected());
		host().tap(417, 475).waitFrames(15);
		assertEquals(0, selected());

		// Stage 1 is open (level 1): FIGHT opens the difficulty panel over the carousel.
		host().tap(240, 720);
		waitTop(BossScreen.class, 10);
		assertTrue(SceneStack.getPreviousScene() == select);

		// NORMAL = boss 1 of stage 1: the stack clears and the stage script runs with bg1.mp3.
		host().tap(240, 398).waitFrames(2);
		assertEquals(0, SceneStack.getSize());
		assertEquals(1, GameScene.scriptRunner.findVariable("selectBoss").getValue());
		assertEquals(1, GameScene.scriptRunner.findVariable("bossGate").getValue());
		assertEquals("bg1.mp3", Nav.music());

		// The script goes straight to the boss; weaken it so the ship's own fire ends it soon.
		for (int i = 0; i < 400 && game().target == null; i++) {
			host().waitFrames(1);
		}
		GameActor boss = game().target;
		assertNotNull("the boss came", boss);
		boss.life = 1;
		waitTop(BossSelectScene.class, 900);
		assertEquals("boss 1 beaten on stage 1", 3, game().getStageLevel(1));

		// A fight left through the pause panel leaves the next story stage a story stage.
		host().tap(240, 720);
		waitTop(BossScreen.class, 10);
		host().tap(240, 398).waitFrames(2);
		assertEquals(1, GameScene.scriptRunner.findVariable("bossGate").getValue());
		Nav.play();
		assertEquals(0, GameScene.scriptRunner.findVariable("bossGate").getValue());
		assertEquals(0, GameScene.scriptRunner.findVariable("selectBoss").getValue());
	}
}

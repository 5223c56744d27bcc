/*
 * Starts stage 1 and checks the first tutorial hint. Its text must come from the level script, its
 * rule must have added a shield, and tutorialStep must still be -1. Closing the hint must raise
 * tutorialStep to 0 and write the save. The test then sets tutorialStep to 1 and kills enemies
 * until the next hint opens. That hint must be the shield one, and the bomb count must stay the
 * same, which shows the rule-1 hint and its bomb were skipped.
 */
package com.sy.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.display.SceneStack;
import com.sy.game2.GameActor;
import com.sy.game2.UpgradeSprite;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.scene2.HintScreen;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 15: the level script's hints (event 32) while their rule is above tutorialStep. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class TutorialHintTest {

	@Test
	public void hintShowsTheScriptTextAndClosingRaisesBossLevel() throws Exception {
		GameHost host = Play.menu();
		GameScene game = GameScene.instance;
		// Read before the stage starts, so the hint's added shield shows as exactly one more.
		int shields = GameScene.player.HP;
		Play.stage(host);
		Play.await(host, 200, () -> SceneStack.getCurrentScene() instanceof HintScreen, "the first hint");
		// lines is private to HintScreen, so reflection is used to read the text the script gave
		// it.
		Field lines = HintScreen.class.getDeclaredField("lines");
		lines.setAccessible(true);
		String text = Arrays.toString((String[]) lines.get(SceneStack.getCurrentScene()));
		assertTrue(text, text.contains("Drag anywhere to steer."));
		assertEquals("rule 0 gives a shield", shields + 1, GameScene.player.HP);
		assertEquals(-1, game.tutorialStep);

		// Deleted first, so the file existing after the tap can only come from closing the hint.
		Play.save().delete();
		Play.tap(host, Play.OK);
		assertEquals(0, SceneStack.getSize());
		assertEquals("closing records the rule", 0, game.tutorialStep);
		assertTrue("and saves", Play.save().exists());

		// With tutorialStep at 1, the rule-1 hint (and its bomb) is skipped; the rule-2 one still opens.
		int bombs = GameScene.player.skillCount;
		game.tutorialStep = 1;
		// Each step kills all live enemies and ends any upgrade drops so play advances toward the
		// next hint, for up to 600 frames.
		Play.await(host, 600, () -> {
			Play.frozen(host, () -> {
				for (GameActor enemy : Play.enemies()) {
					Play.kill(enemy);
				}
				for (UpgradeSprite drop : Play.all(UpgradeSprite.class)) {
					drop.end(); // a random bomb drop stays out of the count
				}
			});
			return SceneStack.getCurrentScene() instanceof HintScreen;
		}, "the next hint");
		text = Arrays.toString((String[]) lines.get(SceneStack.getCurrentScene()));
		assertTrue(text, text.contains("SHIELD"));
		assertEquals("no bomb from the skipped hint", bombs, GameScene.player.skillCount);
	}
}

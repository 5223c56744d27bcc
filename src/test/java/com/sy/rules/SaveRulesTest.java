/*
 * Gives every saved field of the running game a distinct value, calls saveProgress, then reads the
 * record back with SavedGame and checks each field. SavedGame reads in a fixed order and fails if
 * bytes are left over, so a field written out of order or an extra field makes the test fail. The
 * expected achievement states and stage flags come from the unlock calls made just before saving.
 */
package com.sy.rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.game2.PlayerPlane;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.scene2.LoginAwardScreen;

import java.util.Calendar;

import javax.microedition.record.RecordReader;
import javax.microedition.resource.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The save record planeA (FORMATS §5.4): saveProgress writes every field in the documented order. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class SaveRulesTest {

	@Test
	public void saveProgressWritesFieldsInFormatOrder() throws Exception {
		GameHost.launch();
		// An absent record opens as null rather than throwing.
		assertNull("no record of that name", RecordReader.open("noSuchRecord"));
		GameScene game = GameScene.instance;
		PlayerPlane ship = GameScene.player;
		ship.lives = 4;
		ship.life = 2.5f;
		// Saved as the shields field.
		ship.HP = 7;
		ship.skillCount = 8;
		// addCoins also raises the cumulative score, which is why the score is checked with at
		// least 300.
		game.addCoins(300);
		game.setCurrentStage(6);
		game.hasShield = true;
		for (int i = 0; i < 6; i++) {
			// i % 5 + 1 gives 1, 2, 3, 4, 5, 1 for the six levels.
			game.upgrades.levels[i] = i % 5 + 1;
		}
		LoginAwardScreen.loginDay = 11;
		// Unlocks row 3, the only condition-2 row, so index 3 is 1 in the saved states.
		game.achievements.unlockFirstCondition2();
		game.unlockStage(0);
		// Stages 0 and 12 are the two ends of the 13 flags; stage 6 stays 0.
		game.unlockStage(12);
		game.tutorialStep = 3;
		game.progressCount = 9;
		game.saved = true;
		game.saveProgress();

		// The row count comes from the same table the list uses, so SavedGame reads exactly as
		// many state bytes as were saved.
		SavedGame s = SavedGame.read(ResourceLoader.load("excel.z1").loadTable("chengjiu1.xls").rowCount);
		assertEquals(4, s.lives);
		assertEquals(2.5f, s.life, 0f);
		assertEquals(7, s.shields);
		assertEquals(8, s.bombs);
		assertEquals(6, s.stage);
		assertEquals(game.getCoins(), s.coins);
		assertTrue(s.score >= 300);
		assertTrue(s.hasShield);
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 1 }, s.levels);
		assertEquals(11, s.loginDay);
		// The award of a fresh install saved today's date.
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.DAY_OF_MONTH), s.lastDay);
		// Calendar.MONTH counts from 0, so the saved month is one more.
		assertEquals(today.get(Calendar.MONTH) + 1, s.lastMonth);
		assertArrayEquals(new int[] { 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, s.achievements);
		assertEquals(1, s.stages[0]);
		assertEquals(1, s.stages[12]);
		assertEquals(0, s.stages[6]);
		assertEquals(3, s.tutorialStep);
		assertEquals(9, s.progressCount);
		assertTrue(s.saved);
	}
}

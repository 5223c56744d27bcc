/*
 * Checks how AchievementList unlocks its fourteen rows by calling its unlock methods and reading
 * the states back through a save round trip. The states helper saves a list and reads each row's
 * state back as one byte, and withStates builds a list from such bytes. Both use the same record,
 * "states", so each call replaces what the last one wrote. The tests cover threshold conditions,
 * the exact-level condition and the first-locked conditions. They also check that story progress
 * and opening the achievement screen unlock rows, and that claimed rows never change.
 */
package com.sy.rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sy.android.GameScene;
import com.sy.chengjiu.AchievementList;
import com.sy.chengjiu.ChengjiuActivity;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.scene2.ResultScreen;

import java.io.IOException;

import javax.microedition.record.RecordReader;
import javax.microedition.record.RecordWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Unlocking rules of AchievementList (JOBS.md §3 Achievements) on the shipped table
 * excel.z1/chengjiu1.xls: rows 0, 4, 5, 6 condition 7 (triggers 1, 3, 4, 9), rows 1, 2 condition 5
 * (1000, 10000), row 3 condition 2, row 7 condition 11 (2), row 8 condition 1, row 9 condition 3,
 * rows 10-13 conditions 4, 6, 8, 10 (50, 500, 5, 2). States 0 locked, 1 claimable, 2 claimed.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class AchievementRulesTest {

	/** The states as the list saves them. */
	private static int[] states(AchievementList list) throws IOException {
		// Saves the list, then reads one byte per row in row order, so this relies on writeAll
		// putting the states first, one byte each.
		RecordWriter out = new RecordWriter("states");
		list.writeAll(out);
		out.commit();
		RecordReader in = RecordReader.open("states");
		// 14 is the shipped table's row count, so only that many bytes are read.
		int[] states = new int[14];
		for (int i = 0; i < states.length; i++) {
			states[i] = in.readByte();
		}
		return states;
	}

	/** A list whose states are read from a record, as at start. */
	private static AchievementList withStates(int... states) throws IOException {
		// Writes one byte per given state, the same layout the states helper reads back.
		RecordWriter out = new RecordWriter("states");
		for (int state : states) {
			out.writeByte(state);
		}
		out.commit();
		// A fresh list that takes its states from the record through readAll, as happens at start.
		AchievementList list = new AchievementList();
		list.readAll(RecordReader.open("states"));
		return list;
	}

	@Test
	public void conditionsUnlockByTheirRule() throws Exception {
		GameHost.launch();
		AchievementList list = new AchievementList();
		// A new list starts with every row locked.
		assertArrayEquals(new int[14], states(list));

		// 4, 5, 6, 8, 10 and 11: every locked row whose trigger is reached.
		list.unlockOnCondition5(999);
		list.unlockOnCondition11(1);
		list.unlockOnCondition4(49);
		list.unlockOnCondition6(499);
		list.unlockOnCondition8(4);
		list.unlockOnCondition10(1);
		assertArrayEquals(new int[14], states(list));
		// Reaching 1000 exactly unlocks row 1 but not row 2, whose trigger is 10000.
		list.unlockOnCondition5(1000);
		assertArrayEquals(new int[] { 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, states(list));
		// Now row 2 unlocks too, and row 1 stays 1 rather than unlocking again.
		list.unlockOnCondition5(10000);
		list.unlockOnCondition11(2);
		list.unlockOnCondition4(50);
		list.unlockOnCondition6(500);
		list.unlockOnCondition8(5);
		list.unlockOnCondition10(2);
		assertArrayEquals(new int[] { 0, 1, 1, 0, 0, 0, 0, 1, 0, 0, 1, 1, 1, 1 }, states(list));

		// 7: only the row whose trigger equals the level.
		list.unlockOnLevelCondition7(3);
		// Level 3 matches only row 4, so rows 0 (1), 5 (4) and 6 (9) stay locked.
		assertArrayEquals(new int[] { 0, 1, 1, 0, 1, 0, 0, 1, 0, 0, 1, 1, 1, 1 }, states(list));
		// Level 9 adds row 6; rows 0 and 5 stay locked because no call matched 1 or 4.
		list.unlockOnLevelCondition7(9);
		assertArrayEquals(new int[] { 0, 1, 1, 0, 1, 0, 1, 1, 0, 0, 1, 1, 1, 1 }, states(list));

		// 1, 2 and 3: the first locked row of the condition, one per call.
		list.unlockFirstCondition2();
		// Condition 2 has only row 3, so this second call finds no locked row and changes nothing.
		list.unlockFirstCondition2();
		list.unlockFirstCondition1();
		list.unlockFirstCondition3();
		assertArrayEquals(new int[] { 0, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1 }, states(list));
		// Counts only state 1: all rows but 0 and 5.
		assertEquals(12, list.countUnlocked());
	}

	@Test
	public void reachingStageFiveByTheStoryUnlocksTheExplorer() throws Exception {
		GameHost.launch();
		GameScene game = GameScene.instance;
		game.setCurrentStage(3);
		// Each ResultScreen moves the stage on by one, here from 3 to 4.
		new ResultScreen();
		assertEquals(4, game.getCurrentStage());
		assertEquals(0, states(game.achievements)[12]);
		new ResultScreen();
		assertEquals(5, game.getCurrentStage());
		// Row 12 (condition 8, trigger 5) unlocks only once the stage reaches 5.
		assertEquals(1, states(game.achievements)[12]);
	}

	@Test
	public void openingTheListUnlocksTheLevelEveryStageHasReached() throws Exception {
		GameHost.launch();
		GameScene game = GameScene.instance;
		// Boss 0 beaten on stages 1-12 (level 2), boss 1 on stage 5 as well (level 3).
		for (int stage = 1; stage <= 12; stage++) {
			GameScene.scriptRunner.findVariable("bossGate").setValue(stage);
			GameScene.scriptRunner.findVariable("selectBoss").setValue(stage == 5 ? 1 : 0);
			// Reads the script variables bossGate and selectBoss set just above, so they must be
			// set before each call.
			game.unlockBosses();
		}
		assertEquals(0, states(game.achievements)[13]);
		// The unlock is checked when the screen is set up, not when bosses are beaten.
		Robolectric.buildActivity(ChengjiuActivity.class).setup();
		assertEquals("row 13: every stage at level 2", 1, states(game.achievements)[13]);
	}

	@Test
	public void claimedRowsStayClaimed() throws Exception {
		GameHost.launch();
		// Rows 0, 1, 3, 4 and 7 are claimed; countUnlocked ignores state 2, so it gives 0.
		AchievementList list = withStates(2, 2, 0, 2, 2, 0, 0, 2, 0, 0, 0, 0, 0, 0);
		assertEquals(0, list.countUnlocked());
		list.unlockOnLevelCondition7(1);
		list.unlockOnCondition5(20000);
		list.unlockFirstCondition2();
		list.unlockOnCondition11(5);
		// Only row 2 changes: every other row these calls could reach (0, 1, 3, 7) is already
		// claimed.
		assertArrayEquals(new int[] { 2, 2, 1, 2, 2, 0, 0, 2, 0, 0, 0, 0, 0, 0 }, states(list));
		assertEquals(1, list.countUnlocked());
	}
}

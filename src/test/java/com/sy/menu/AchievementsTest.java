/*
 * Drives the running game through GameHost from the menu into the achievement list and back. It
 * makes one row claimable through the game's own method, reads the menu badge from the host's last
 * frame, and taps AWARDS; GameHost then brings up ChengjiuActivity over the game's activity. The
 * list and its claim button are found by walking the view tree, and the button is tapped at its
 * place in the window. The reward is checked in memory and in the record SavedGame.read returns. A
 * Back press must then resume the game's activity, its scene and its music.
 */
package com.sy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.sy.android.GameScene;
import com.sy.chengjiu.ChengjiuActivity;
import com.sy.display.SceneStack;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.rules.SavedGame;
import com.sy.scene2.MainScene;

import javax.microedition.resource.ResourceLoader;
import javax.microedition.util.PauseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 5-7 of JOBS.md §2: open the achievement list from the menu, claim a reward, go back. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class AchievementsTest {

	/**
	 * Depth-first and pre-order: the view itself if it is of the type, else the first match among
	 * its children in index order, else null. The locked-row assertion relies on that null for a
	 * row without a button.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void listClaimAndBack() throws Exception {
		GameHost host = GameHost.launch().toMenu();
		GameScene game = GameScene.instance;
		// The achievement table's row count is both the list's expected length and the size
		// SavedGame.read needs to read the record.
		int rows = ResourceLoader.load("excel.z1").loadTable("chengjiu1.xls").rowCount;
		// Row 3 (condition 2, revive) becomes claimable through the game's own call; the badge shows it.
		game.achievements.unlockFirstCondition2();
		assertEquals(1, game.achievements.countUnlocked());
		// Two frames let the game loop draw the badge before the pixel is read; red above 150 with
		// green below 80 counts as the badge.
		int badge = host.waitFrames(2).pixel(291, 703);
		assertTrue("badge drawn", Color.red(badge) > 150 && Color.green(badge) < 80);

		// The tap on AWARDS starts an activity; GameHost.follow builds it over the game's, so
		// top() returns it from here on.
		host.tap(240, 732);
		assertTrue("AWARDS brings up the list", host.top() instanceof ChengjiuActivity);
		ListView view = find(host.top().getWindow().getDecorView(), ListView.class);
		assertEquals(rows, view.getAdapter().getCount());
		// getChildAt counts the rows on screen, so more than 3 children makes index 3 exist; index
		// 0 is a locked row.
		assertTrue("rows shown", view.getChildCount() > 3);
		assertEquals("a locked row has no button", null, find(view.getChildAt(0), Button.class));
		Button claim = find(view.getChildAt(3), Button.class);
		assertNotNull("a claimable row has a claim button", claim);
		int[] at = new int[2];
		// The tap below goes to the button's centre; GameHost.touch scales the 480 by 854
		// coordinates to the decor view's size.
		claim.getLocationInWindow(at);

		// Taken before the claim so the reward is checked as a difference: 500 coins, one more
		// skillCount and one more HP.
		int coins = game.getCoins();
		int bombs = GameScene.player.skillCount;
		int shields = GameScene.player.HP;
		host.tap(at[0] + claim.getWidth() / 2, at[1] + claim.getHeight() / 2);
		assertEquals(coins + 500, game.getCoins());
		assertEquals(bombs + 1, GameScene.player.skillCount);
		assertEquals(shields + 1, GameScene.player.HP);
		assertEquals(0, game.achievements.countUnlocked());
		// Read while the list is still on top, so the claim is saved as it happens; state 2 marks
		// row 3 as claimed.
		SavedGame saved = SavedGame.read(rows);
		assertEquals(2, saved.achievements[3]);
		assertEquals(game.getCoins(), saved.coins);
		assertEquals(bombs + 1, saved.bombs);
		assertEquals(shields + 1, saved.shields);
		// A second tap on the claimed row gives nothing.
		host.tap(at[0] + claim.getWidth() / 2, at[1] + claim.getHeight() / 2);
		assertEquals(coins + 500, game.getCoins());
		assertEquals(shields + 1, GameScene.player.HP);

		// Back returns to the game, with its music, and saves what changed meanwhile.
		game.addCoins(7);
		host.back();
		// back() calls onBackPressed on the list; follow sees it finishing, resumes the game's
		// controller and drops the list.
		assertSame(host.activity, host.top());
		host.waitFrames(2);
		assertTrue(SceneStack.getCurrentScene() instanceof MainScene);
		assertTrue(PauseManager.current.isPlaying());
		assertEquals(game.getCoins(), SavedGame.read(rows).coins);
	}
}

package com.sy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.sy.android.GameScene;
import com.sy.android.SYGameApp;
import com.sy.chengjiu.ChengjiuActivity;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.rules.SavedGame;

import javax.microedition.resource.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 5-7 of JOBS.md §2: open the achievement list from the menu, claim a reward, go back. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class AchievementsTest {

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
		int rows = ResourceLoader.load("excel.z1").loadTable("chengjiu1.xls").rowCount;
		// Row 3 (condition 2, revive) becomes claimable through the game's own call; the badge shows it.
		game.achievements.unlockFirstCondition2();
		assertEquals(1, game.achievements.countUnlocked());
		int badge = host.waitFrames(2).pixel(291, 703);
		assertTrue("badge drawn", Color.red(badge) > 150 && Color.green(badge) < 80);

		host.tap(240, 732);
		Intent intent = Shadows.shadowOf(host.activity).getNextStartedActivity();
		assertNotNull("AWARDS starts an activity", intent);
		assertEquals(ChengjiuActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<ChengjiuActivity> list = Robolectric.buildActivity(ChengjiuActivity.class, intent).setup();
		ChengjiuActivity activity = list.get();
		ListView view = find(activity.getWindow().getDecorView(), ListView.class);
		assertEquals(rows, view.getAdapter().getCount());
		assertTrue("rows shown", view.getChildCount() > 3);
		View row0 = view.getChildAt(0);
		View row3 = view.getChildAt(3);
		assertEquals("a locked row has no button", null, find(row0, Button.class));
		Button claim = find(row3, Button.class);
		assertNotNull("a claimable row has a claim button", claim);

		int coins = game.getCoins();
		int bombs = GameScene.player.skillCount;
		int shields = GameScene.player.HP;
		claim.performClick();
		assertEquals(coins + 500, game.getCoins());
		assertEquals(bombs + 1, GameScene.player.skillCount);
		assertEquals(shields + 1, GameScene.player.HP);
		assertEquals(0, game.achievements.countUnlocked());
		SavedGame saved = SavedGame.read(rows);
		assertEquals(2, saved.achievements[3]);
		assertEquals(game.getCoins(), saved.coins);
		assertEquals(bombs + 1, saved.bombs);
		assertEquals(shields + 1, saved.shields);

		// Back returns to the game and saves what changed meanwhile.
		game.addCoins(7);
		activity.onBackPressed();
		Intent back = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(SYGameApp.class.getName(), back.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals(game.getCoins(), SavedGame.read(rows).coins);
	}
}

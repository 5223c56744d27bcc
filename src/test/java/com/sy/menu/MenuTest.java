/*
 * Checks the menu layer through GameHost: the scene stack after launch, the daily award's gold and
 * saved record, the music switches on the menu and in the pause scene, and the About screen. State
 * is read from the game's static classes, and pixels come from the host's last frame, judged by
 * the green and grey tests. Scene state carries from one test to the next: d first leaves the
 * pause scene that c ends in. The two e tests stand apart from that sequence: one reads the About
 * text again with a chunked asset shadow, and one rebuilds the play scene after an older visit is
 * saved.
 */
package com.sy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.sy.android.GameScene;
import com.sy.display.ConfigLoader;
import com.sy.display.GameLoop;
import com.sy.display.SceneStack;
import com.sy.host.ChunkedAssets;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.rules.SavedGame;
import com.sy.scene2.HintScene;
import com.sy.scene2.LoginAwardScreen;
import com.sy.scene2.MainScene;
import com.sy.scene2.PauseScene;

import java.lang.reflect.Field;
import java.util.Calendar;

import javax.microedition.graphics.Screen;
import javax.microedition.resource.ResourceLoader;
import javax.microedition.util.PauseManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 1-4 of JOBS.md §2 on one running game: launch, daily award, music switch, About. The first
 * two run first (name order): the award is only there on the fresh install. Last, apart from that
 * game, the About text read from a file stream that hands its bytes over a few at a time, and the
 * award again on a start in the new year.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	/**
	 * True when green exceeds both red and blue by more than 40; for example (60, 200, 90) passes
	 * and (120, 150, 90) fails. It marks a button in its on state.
	 */
	static boolean green(int c) {
		return Color.green(c) > Color.red(c) + 40 && Color.green(c) > Color.blue(c) + 40;
	}

	/**
	 * True when red, green and blue are each within 11 of the next and red is above 40, so black
	 * does not count; for example (128, 130, 125) passes and (20, 20, 20) fails.
	 */
	static boolean grey(int c) {
		return Math.abs(Color.red(c) - Color.green(c)) < 12 && Math.abs(Color.green(c) - Color.blue(c)) < 12
				&& Color.red(c) > 40;
	}

	@Test
	public void a_launchShowsMenuAndAwardOverPlayField() throws Exception {
		GameHost host = GameHost.launch().waitFrames(3);
		assertTrue(GameLoop.getScene() instanceof GameScene);
		// The award screen sits on the menu while GameLoop's scene is the play field beneath them
		// both.
		assertEquals(2, SceneStack.getSize());
		assertTrue(SceneStack.getPreviousScene() instanceof MainScene);
		assertTrue(SceneStack.getCurrentScene() instanceof LoginAwardScreen);
		assertEquals(240, GameScene.player.getRenderPos().xCoord);
		assertEquals(685, GameScene.player.getRenderPos().yCoord);
		assertTrue("music on", PauseManager.current.isActive());
		assertTrue("bg.mp3 playing", PauseManager.current.isPlaying());
		// Pixels from three areas in one frame show that the award, the menu and the play field's
		// HUD are all drawn together.
		assertTrue("award OK button drawn", green(host.pixel(180, 552)));
		int awards = host.pixel(185, 712);
		assertTrue("menu AWARDS button drawn", Color.red(awards) > Color.green(awards) + 20 && Color.green(awards) > Color.blue(awards));
		int skill = host.pixel(16, 800);
		assertTrue("play field HUD SKILL button drawn", Color.red(skill) > Color.green(skill) + 20 && Color.blue(skill) > Color.green(skill) + 20);
	}

	@Test
	public void b_loginAwardGrantsGoldAndCloses() throws Exception {
		GameHost host = GameHost.launch();
		assertTrue(SceneStack.getCurrentScene() instanceof LoginAwardScreen);
		GameScene game = GameScene.instance;
		int coins = game.getCoins();
		int day = LoginAwardScreen.loginDay;
		host.tap(240, 552).waitFrames(2);
		// The gold is (day % 7 + 1) * 100: with loginDay 0 the award is 100, with 6 it is 700, and
		// 7 comes round to 100 again.
		assertEquals(coins + (day % 7 + 1) * 100, game.getCoins());
		assertEquals(day + 1, LoginAwardScreen.loginDay);
		// Read straight after the tap, so the award and the new login day are written as soon as
		// OK is pressed.
		SavedGame saved = SavedGame.read(ResourceLoader.load("excel.z1").loadTable("chengjiu1.xls").rowCount);
		assertEquals(game.getCoins(), saved.coins);
		assertEquals(day + 1, saved.loginDay);
		// A hint scene follows the award; the second OK closes it and leaves only the menu on the
		// stack.
		assertTrue(SceneStack.getCurrentScene() instanceof HintScene);
		host.tap(240, 552).waitFrames(2);
		assertEquals(1, SceneStack.getSize());
		assertTrue(SceneStack.getCurrentScene() instanceof MainScene);
	}

	@Test
	public void c_musicButtonsOfMenuAndPauseSwitchMusic() throws Exception {
		GameHost host = GameHost.launch();
		host.toMenu();
		PauseManager music = PauseManager.current;
		assertTrue(music.isActive() && music.isPlaying());
		assertTrue(green(host.waitFrames(2).pixel(40, 712)));
		host.tap(95, 732).waitFrames(2);
		assertFalse(music.isActive());
		assertFalse(music.isPlaying());
		assertTrue("button shows off", grey(host.pixel(40, 712)));
		host.tap(95, 732).waitFrames(2);
		assertTrue(music.isActive() && music.isPlaying());
		assertTrue("button shows on", green(host.pixel(40, 712)));

		// The pause scene's box 3: menu START, intro START, HUD PAUSE.
		host.tap(240, 387).waitFrames(2);
		host.tap(340, 814).waitFrames(3);
		// An empty stack means the play field runs with no scene over it, so the HUD PAUSE touch
		// reaches it.
		assertEquals(0, SceneStack.getSize());
		host.press(440, 22).waitFrames(1);
		host.release(440, 22).waitFrames(2);
		Screen pause = SceneStack.getCurrentScene();
		assertTrue(pause instanceof PauseScene);
		host.tap(240, 482).waitFrames(2);
		assertFalse(music.isActive());
		assertFalse(music.isPlaying());
		// The music toggle in the pause scene draws its state near (108, 465); grey is off and
		// green is on.
		assertTrue("pause button shows off", grey(host.pixel(108, 465)));
		host.tap(240, 482).waitFrames(2);
		assertTrue(music.isActive() && music.isPlaying());
		assertTrue("pause button shows on", green(host.pixel(108, 465)));
	}

	@Test
	public void d_aboutShowsConfigTextAndTapReturns() throws Exception {
		GameHost host = GameHost.launch();
		// If c ran before this test in the same process, its pause scene is still current; the tap
		// at (240, 348) clears it before toMenu.
		if (SceneStack.getCurrentScene() instanceof PauseScene) {
			host.tap(240, 348).waitFrames(2);
		}
		host.toMenu();
		host.tap(385, 732).waitFrames(3);
		Screen about = SceneStack.getCurrentScene();
		// Matched by simple class name, so the AboutScreen class is not imported.
		assertEquals("AboutScreen", about.getClass().getSimpleName());
		assertTrue(ConfigLoader.getConfigEntry().startsWith("SKY SHOOTER"));
		// The second text line ("Drag anywhere..."), yellow, where nothing else is yellow.
		int yellow = 0;
		// Counts pixels with red and green above 200 and blue below 80, over x 0 to 379 and y 62
		// to 79; more than 20 of them passes.
		for (int x = 0; x < 380; x++) {
			for (int y = 62; y < 80; y++) {
				int c = host.pixel(x, y);
				if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 80) {
					yellow++;
				}
			}
		}
		assertTrue("yellow text drawn", yellow > 20);
		host.tap(240, 400).waitFrames(2);
		assertTrue(SceneStack.getCurrentScene() instanceof MainScene);
	}

	@Test
	@Config(shadows = ChunkedAssets.class)
	public void e_aboutTextReadWholeFromAStreamInChunks() {
		// No launch here: with the flag set, ConfigLoader.load reads the text again, and the
		// prefix check shows it came through from its start.
		ChunkedAssets.on = true;
		ConfigLoader.load();
		assertTrue(ConfigLoader.getConfigEntry().startsWith("SKY SHOOTER"));
	}

	@Test
	public void e_loginAwardComesAgainAfterTheTurnOfTheYear() throws Exception {
		GameHost host = GameHost.launch().toMenu();
		GameScene game = GameScene.instance;
		// Last visit on 31 December (the 30th when today is the 31st), next start in the new year.
		Calendar now = Calendar.getInstance();
		boolean eve = now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 31;
		Field day = GameScene.class.getDeclaredField("lastDay");
		Field month = GameScene.class.getDeclaredField("lastMonth");
		day.setAccessible(true);
		month.setAccessible(true);
		// The private fields are set by reflection; month 12 stands for December here, so months
		// count from 1.
		day.setInt(game, eve ? 30 : 31);
		month.setInt(game, 12);
		game.saveProgress();

		// Dropping window focus holds the frame loop, and the sleep gives it time to stop before
		// the new GameScene reads the saved record; focus coming back resumes drawing.
		host.view.onWindowFocusChanged(false);
		Thread.sleep(300);
		new GameScene();
		host.view.onWindowFocusChanged(true);
		assertTrue(SceneStack.getCurrentScene() instanceof LoginAwardScreen);
	}
}

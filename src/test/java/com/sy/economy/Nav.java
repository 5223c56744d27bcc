package com.sy.economy;

import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.display.SceneStack;
import com.sy.host.GameHost;
import com.sy.scene2.BossIntroScene;
import com.sy.scene2.HintScene;
import com.sy.scene2.LoginAwardScreen;
import com.sy.scene2.MainScene;
import com.sy.scene2.PauseScene;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.graphics.Screen;
import javax.microedition.util.PauseManager;

/** Ways through the running game shared by the economy tests (logical 480x854 touch points). */
final class Nav {
	private static GameHost host;

	private Nav() {
	}

	/** The one running game of this test class. */
	static GameHost host() {
		if (host == null) {
			host = GameHost.launch();
		}
		return host;
	}

	static GameScene game() {
		return GameScene.instance;
	}

	static Screen top() {
		return SceneStack.getCurrentScene();
	}

	/** Waits (bounded) until the top screen is of the given class. */
	static void waitTop(Class<?> type, int frames) {
		for (int i = 0; i < frames && !type.isInstance(top()); i++) {
			host().waitFrames(1);
		}
		assertTrue("top screen " + top() + " is not " + type.getSimpleName(), type.isInstance(top()));
	}

	/** Brings up the main menu: dismisses the daily award, quits play through the pause panel. */
	static void menu() {
		for (int i = 0; i < 40 && !(top() instanceof MainScene); i++) {
			Screen s = top();
			if (s instanceof LoginAwardScreen || s instanceof HintScene) {
				host().tap(240, 552);
			} else if (s instanceof GameScene) {
				host().tap(440, 22);
			} else if (s instanceof PauseScene) {
				host().tap(240, 348);
			} else if (SceneStack.getSize() > 0) {
				s.finish();
			}
			host().waitFrames(2);
		}
		waitTop(MainScene.class, 20);
	}

	/** Starts the current stage from the menu: START, then the intro's START; hints off. */
	static void play() {
		menu();
		game().tutorialStep = 2;
		host().tap(240, 387);
		waitTop(BossIntroScene.class, 20);
		host().tap(340, 814).waitFrames(3);
		assertTrue("play is covered by " + top(), SceneStack.getSize() == 0);
	}

	static void setCoins(int n) {
		game().spendCoins(game().getCoins());
		game().addCoins(n);
	}

	/** The save record; tests delete it to see that a step saves. */
	static File save() {
		return new File(host().activity.getFilesDir(), "planeA");
	}

	/** gold, bombs, shields, lives */
	static String wealth() {
		return game().getCoins() + "/" + GameScene.player.skillCount + "/" + GameScene.player.HP + "/" + GameScene.player.lives;
	}

	/** Taps at x,y and returns what was printed meanwhile (the billing stand-in reports there). */
	static String tapAndRead(int x, int y) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			host().tap(x, y);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	/** The track the music player holds. */
	static String music() throws ReflectiveOperationException {
		Field track = PauseManager.class.getDeclaredField("track");
		track.setAccessible(true);
		return (String) track.get(PauseManager.current);
	}

	static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}

package com.sy.play;

import static org.junit.Assert.fail;

import com.sy.android.GameScene;
import com.sy.animation.Animation;
import com.sy.display.SceneStack;
import com.sy.game.Sprite;
import com.sy.game2.GameActor;
import com.sy.host.GameHost;
import com.sy.scene2.BossIntroScene;
import com.sy.scene2.HintScreen;
import com.sy.scene2.MainScene;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.graphics.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Steps the play tests share: reach the menu, start stage 1, and look at or change the game while
 * its frame thread stands still.
 */
final class Play {
	/** Touch points (logical 480x854) of the buttons the play tests press. */
	static final int[] OK = {240, 552}, START = {240, 387}, INTRO_START = {340, 814}, PAUSE = {440, 22},
			SKILL = {66, 818}, SHIELD = {414, 818}, RESUME = {240, 276}, TO_MENU = {240, 348};

	private Play() {
	}

	/**
	 * Launches the game (once per test: a second launch hands the frames to a new host) and closes
	 * the day's login award and its notice: the main menu is on top.
	 */
	static GameHost menu() {
		return GameHost.launch().toMenu();
	}

	/** From the menu: START, then the intro's start box; stage 1 then runs with no screen stacked. */
	static GameHost stage(GameHost host) {
		tap(host, START);
		await(host, 20, () -> SceneStack.getCurrentScene() instanceof BossIntroScene, "the stage intro");
		tap(host, INTRO_START);
		await(host, 20, () -> SceneStack.getSize() == 0, "play with no screen stacked");
		return host;
	}

	/** stage(host), then waits for the first tutorial hint and closes it: play runs on. */
	static GameHost playing(GameHost host) {
		stage(host);
		await(host, 200, () -> SceneStack.getCurrentScene() instanceof HintScreen, "the first hint");
		tap(host, OK);
		await(host, 20, () -> SceneStack.getSize() == 0, "play after the hint");
		return host;
	}

	static void tap(GameHost host, int[] point) {
		host.tap(point[0], point[1]);
	}

	/** Waits up to n frames for the condition. */
	static void await(GameHost host, int n, BooleanSupplier condition, String what) {
		for (int i = 0; i < n; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			host.waitFrames(1);
		}
		if (!condition.getAsBoolean()) {
			fail("waited " + n + " frames for " + what);
		}
	}

	/** Waits up to n frames for the condition, read while the game stands still. */
	static void awaitFrozen(GameHost host, int n, BooleanSupplier condition, String what) {
		boolean[] met = new boolean[1];
		await(host, n, () -> {
			frozen(host, () -> met[0] = condition.getAsBoolean());
			return met[0];
		}, what);
	}

	/**
	 * Runs body on the test thread while the game's frame thread waits inside its object list, so
	 * body may read and change game state, and press on the screen, as between two frames.
	 */
	static void frozen(GameHost host, Runnable body) {
		CountDownLatch parked = new CountDownLatch(1);
		CountDownLatch go = new CountDownLatch(1);
		Sprite stop = new Sprite() {
			@Override
			public void render(Graphics g) {
				end();
				parked.countDown();
				try {
					go.await(20, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		};
		stop.setState(999);
		GameScene.getObjectList().add(stop);
		try {
			if (!parked.await(10, TimeUnit.SECONDS)) {
				fail("the frame thread did not reach the object list");
			}
			body.run();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		} finally {
			go.countDown();
		}
	}

	/** The live objects of a class in the object list (call inside frozen). */
	static <T> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < GameScene.getObjectList().size(); i++) {
			Animation a = GameScene.getObjectList().get(i);
			if (type.isInstance(a) && !a.isEnded()) {
				found.add(type.cast(a));
			}
		}
		return found;
	}

	/** Live enemies: type-0 actors other than the ship (call inside frozen). */
	static List<GameActor> enemies() {
		List<GameActor> found = new ArrayList<GameActor>();
		for (GameActor a : all(GameActor.class)) {
			if (a.getState() == 0 && a != GameScene.player) {
				found.add(a);
			}
		}
		return found;
	}

	/** Kills an enemy through the game's damage path, as a lethal shot of the ship (inside frozen). */
	static void kill(GameActor enemy) {
		enemy.life = 0.5F;
		enemy.takeHit(null, 1);
	}

	/** The save record file; delete it before an action to see that the action saves. */
	static File save() {
		return new File(MIDlet.current.getFilesDir(), "planeA");
	}
}

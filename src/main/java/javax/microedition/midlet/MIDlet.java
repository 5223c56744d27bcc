package javax.microedition.midlet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sy.android.GameScene;
import com.sy.display.ConfigLoader;
import com.sy.display.DeviceInfo;
import com.sy.display.Game;
import com.sy.display.GameLoop;
import com.sy.display.GameSurfaceView;
import com.sy.display.SceneStack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.graphics.ActionHandler;
import javax.microedition.graphics.Component;
import javax.microedition.graphics.IntRect;
import javax.microedition.graphics.Screen;
import javax.microedition.resource.Logger;
import javax.microedition.util.PauseManager;

/**
 * The game's activity: builds the game view, starts the app once per process through startApp(),
 * then the frame loop.
 */
public abstract class MIDlet extends ZActivity {
	/** The running MIDlet: the Context for assets, files, sound and vibration. */
	public static MIDlet current;

	/** startApp() has run in this process. */
	private static boolean started;
	private static GameLoop loop;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		current = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The view as in OtherActivity; the view's set-up drops the title, so it comes before
		// setContentView.
		FrameLayout layout = new FrameLayout(this);
		GameSurfaceView view = new GameSurfaceView(this);
		RelativeLayout holder = new RelativeLayout(this);
		holder.addView(view);
		layout.addView(holder);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Game.setDisplayMetrics(metrics);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		setContentView(layout);
		view.requestFocus();
		if (started) {
			// A new activity of a running game: only point the display at the new view.
			lockPortrait();
		} else {
			started = true;
			startApp();
		}
		// One loop per process: each starts an endless frame thread, so it comes only once the
		// display is set up. No input reaches the view before onCreate returns.
		if (loop == null) {
			loop = new GameLoop();
		}
		view.setInputListener(loop);
		DeviceInfo.getWindowController().setScreen(loop);
	}

	/** Back acts on the top screen (the main scene when none is stacked) if it has a back action. */
	@Override
	public void onBackPressed() {
		Screen screen = SceneStack.getCurrentScene();
		if (screen instanceof ActionHandler) {
			((ActionHandler) screen).handleAction();
		}
	}

	public static MIDlet getInstance() {
		return current;
	}

	public static void openActivity(Class cls) {
		current.startActivity(new Intent(current, cls));
	}

	/** A packaged file by its J2ME path (leading '/' = the assets root), fully read; null when absent. */
	public static InputStream getResourceAsStream(String path) {
		try {
			InputStream in = current.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			return null;
		}
	}

	public static IntRect getScreenBounds() {
		return new IntRect(0, 0, Component.screenWidth, Component.screenHeight);
	}

	/** Vibrates once by the pattern (off, on, off... in ms). */
	public static void vibrate(int[] pattern) {
		long[] timings = new long[pattern.length];
		for (int i = 0; i < pattern.length; i++) {
			timings[i] = pattern[i];
		}
		Vibrator vibrator = (Vibrator) current.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(timings, -1);
		}
	}

	/** The start hook, run once per process. */
	public abstract void startApp();

	public void initServices() {
		ConfigLoader.load();
	}

	public void setMainScreen(Screen screen) {
		GameLoop.setScene(screen);
	}

	/** A platform link to other games: there is none here. */
	public void moreGames() {
		Logger.logMessage("MIDlet", "more games: no platform link");
	}

	/** Saves, releases the sounds, stops the music and ends the process. */
	public void exit() {
		if (GameScene.instance != null) {
			GameScene.instance.saveProgress();
		}
		releaseSounds();
		if (PauseManager.current != null) {
			PauseManager.current.pause();
		}
		finish();
		System.exit(0);
	}
}

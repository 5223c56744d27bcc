package com.sy.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.sy.android.SYGameApp;
import com.sy.display.SceneStack;
import com.sy.scene2.MainScene;
import com.sy.display.DeviceInfo;
import com.sy.display.GameSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of running the game under Robolectric, which stands for Android here: it
 * launches the launcher activity, hands the game's view a surface whose frames it keeps, feeds
 * touches and keys as a player's would arrive, and saves what the screen shows. Everything shown
 * is computed by the game's own classes on its own frame thread. An activity the game starts is
 * brought up over it as Android would, until it finishes or starts the game's activity again.
 */
public final class GameHost {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 854;

	public final ActivityController<SYGameApp> controller;
	public final SYGameApp activity;
	public final GameSurfaceView view;
	private final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final Object frameLock = new Object();
	private int frames;
	private long downTime;
	/** The activity the game started, on top of the game's; null while the game's is on top. */
	private ActivityController<? extends Activity> top;

	private GameHost() {
		// Robolectric's media player plays only tracks whose length it is told.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(SYGameApp.class).setup();
		activity = controller.get();
		view = DeviceInfo.getSurfaceView();
		synchronized (view.holder) {
			view.holder = new HostSurface();
		}
	}

	/** Starts the game as Android's launcher does and waits for its first frames. */
	public static GameHost launch() {
		GameHost host = new GameHost();
		host.waitFrames(3);
		return host;
	}

	/** Taps OK on the day's login award and its notice until the main menu is on top. */
	public GameHost toMenu() {
		for (int i = 0; i < 10 && !(SceneStack.getCurrentScene() instanceof MainScene); i++) {
			tap(240, 552);
		}
		if (!(SceneStack.getCurrentScene() instanceof MainScene)) {
			throw new IllegalStateException("no main menu but " + SceneStack.getCurrentScene());
		}
		return this;
	}

	/** The activity on top: the game's, or one it started. */
	public Activity top() {
		return top == null ? activity : top.get();
	}

	/**
	 * Lets the game's own loop run n more frames (20 a second), serving the UI thread meanwhile;
	 * over another activity, serves the UI thread for that long.
	 */
	public GameHost waitFrames(int n) {
		if (top != null) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50L * n));
			return follow();
		}
		long deadline = System.currentTimeMillis() + 2000L + n * 400L;
		synchronized (frameLock) {
			int target = frames + n;
			while (frames < target) {
				if (System.currentTimeMillis() > deadline) {
					throw new IllegalStateException("the game loop drew " + (frames - target + n) + " of " + n + " frames");
				}
				try {
					frameLock.wait(20);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				idleUi();
			}
		}
		idleUi();
		return follow();
	}

	/**
	 * As Android would: brings up the activity the top one started, over the game's, or goes back
	 * to the game's when that one finishes or starts the game's (singleTask) again.
	 */
	private GameHost follow() {
		Intent next = Shadows.shadowOf(top()).getNextStartedActivity();
		boolean toGame = next != null && next.getComponent().getClassName().equals(SYGameApp.class.getName());
		if (top == null && next != null && !toGame) {
			controller.pause();
			try {
				top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			controller.windowFocusChanged(false);
			top.windowFocusChanged(true);
			controller.stop();
		} else if (top != null && (toGame || top.get().isFinishing())) {
			top.pause();
			controller.restart().resume();
			top.windowFocusChanged(false);
			controller.windowFocusChanged(true);
			top.stop().destroy();
			top = null;
			return waitFrames(2);
		}
		return this;
	}

	private void idleUi() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public GameHost press(int x, int y) {
		downTime = SystemClock.uptimeMillis();
		return touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public GameHost move(int x, int y) {
		return touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public GameHost release(int x, int y) {
		return touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Press and release at one point, with a frame between, as a finger's tap. */
	public GameHost tap(int x, int y) {
		press(x, y).waitFrames(1);
		return release(x, y).waitFrames(2);
	}

	/** Press, move in steps of one frame, release. */
	public GameHost drag(int x1, int y1, int x2, int y2) {
		press(x1, y1).waitFrames(1);
		for (int i = 1; i <= 5; i++) {
			move(x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5).waitFrames(1);
		}
		return release(x2, y2).waitFrames(2);
	}

	/** Where input goes: the game's view, or the window of the activity over it. */
	private View shown() {
		return top == null ? view : top.get().getWindow().getDecorView();
	}

	private GameHost touch(int action, int x, int y) {
		View target = shown();
		float sx = x * (float) target.getWidth() / WIDTH;
		float sy = y * (float) target.getHeight() / HEIGHT;
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, sx, sy, 0);
		target.dispatchTouchEvent(event);
		event.recycle();
		return this;
	}

	/** A key press and release on the game's view (or the window over it), by Android key code. */
	public GameHost key(int keyCode) {
		shown().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		shown().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return waitFrames(2);
	}

	/** Android's Back key on the top activity. */
	public GameHost back() {
		top().onBackPressed();
		return waitFrames(2);
	}

	/**
	 * A copy of the last whole frame the game posted to its surface, or what the window of the
	 * activity over it draws.
	 */
	public Bitmap snapshot() {
		if (top != null) {
			Bitmap shown = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
			shown().draw(new Canvas(shown));
			return shown;
		}
		synchronized (view.holder) {
			return screen.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	public int pixel(int x, int y) {
		return snapshot().getPixel(x, y);
	}

	public File save(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			snapshot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The surface the game's frames are posted to. */
	private final class HostSurface implements SurfaceHolder {
		private final Canvas canvas = new Canvas(screen);

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return canvas;
		}

		@Override
		public Canvas lockCanvas() {
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas c) {
			synchronized (frameLock) {
				frames++;
				frameLock.notifyAll();
			}
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, WIDTH, HEIGHT);
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}

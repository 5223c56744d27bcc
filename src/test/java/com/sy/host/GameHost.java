package com.sy.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.sy.android.SYGameApp;
import com.sy.display.SceneStack;
import com.sy.scene2.MainScene;
import com.sy.display.DeviceInfo;
import com.sy.display.GameSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of running the game under Robolectric, which stands for Android here: it
 * launches the launcher activity, hands the game's view a surface whose frames it keeps, feeds
 * touches and keys as a player's would arrive, and saves what the screen shows. Everything shown
 * is computed by the game's own classes on its own frame thread.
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

	/** Lets the game's own loop run n more frames (20 a second), serving the UI thread meanwhile. */
	public GameHost waitFrames(int n) {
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

	private GameHost touch(int action, int x, int y) {
		float sx = x * (float) view.getWidth() / WIDTH;
		float sy = y * (float) view.getHeight() / HEIGHT;
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, sx, sy, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		return this;
	}

	/** A key press and release on the game's view, by Android key code. */
	public GameHost key(int keyCode) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return waitFrames(2);
	}

	/** Android's Back key on the activity. */
	public GameHost back() {
		activity.onBackPressed();
		return waitFrames(2);
	}

	/** A copy of the last whole frame the game posted to its surface. */
	public Bitmap snapshot() {
		synchronized (view.holder) {
			return screen.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	public int pixel(int x, int y) {
		synchronized (view.holder) {
			return screen.getPixel(x, y);
		}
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

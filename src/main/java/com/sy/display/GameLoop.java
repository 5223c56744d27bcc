package com.sy.display;

import javax.microedition.graphics.l;
import javax.microedition.graphics.o;
import javax.microedition.graphics.s;

/**
 * 游戏主循环类，在独立线程中按固定间隔刷新画面
 */
public final class GameLoop extends Game implements Runnable {

	/**
	 * Each instance starts its own frame thread at once, and run() never returns.
	 */
	public GameLoop() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	private Thread thread;
	private static s scene;
	private static long frameIntervalMs = 50L;

	/**
	 * 设置游戏的渲染帧率 （默认帧率为20fps）
	 * 
	 * @param fps 每秒帧数
	 */
	public static void setFrameRate(long fps) {
		// Integer division: 20 fps gives 50 ms, 30 fps gives 33 ms, above 1000 fps gives 0 (no
		// wait), and 0 throws ArithmeticException.
		frameIntervalMs = 1000 / fps;
	}

	public static void setScene(s sc) {
		scene = sc;
	}

	public static s getScene() {
		return scene;
	}

	public static void applyFrameRate(long frameRate) {
		setFrameRate(frameRate);
	}

	@Override
	public final void onUpdate() {
		s.t();
	}

	@Override
	public final void onKeyPressed(int keyCodeIn) {
		int keyCode = Math.abs(keyCodeIn);
		// The stack dispatcher returns true only when it holds no scene; only then does the main
		// scene get the key.
		if (SceneStack.dispatchKeyPressed(Math.abs(keyCode)))
			scene.a(Math.abs(keyCode));
	}

	@Override
	protected final void onDraw(l graphics) {
		graphics.b();
		if (scene != null && GameSurfaceView.visible) {
			graphics.a(s.aw);
			scene.a(graphics);
			SceneStack.render(graphics);
			// Passes true only while no stacked scene is drawn above the main scene.
			if (SceneStack.getSize() == 0) {
				scene.b(true);
			} else {
				scene.b(false);
			}
		}
	}

	@Override
	public final void onPointerPressed(o point) {
		if (SceneStack.dispatchPointerPressed(point))
			scene.b(point);
	}

	@Override
	public final void onKeyReleased(int keyCodeIn) {
		int keyCode = Math.abs(keyCodeIn);
		s.n();
	}

	@Override
	public final void onPointerReleased(o point) {
		if (SceneStack.dispatchPointerReleased(point))
			scene.c(point);
	}

	@Override
	public final void onPointerDragged(o point) {
		if (SceneStack.dispatchPointerDragged(point))
			scene.a(point);
	}

	@Override
	public final void run() {
		while (true) {
			long startTime = System.currentTimeMillis();
			if (scene != null)
				s.s();
			render();
			// Yields until a full interval has passed since the frame began; a slower frame starts
			// the next one immediately.
			while (System.currentTimeMillis() - startTime < frameIntervalMs)
				Thread.yield();
		}
	}
}

/*
 * A Game whose constructor starts a thread that renders one frame, then yields until the frame
 * interval has passed (50 ms, about 20 fps, by default). Input goes to SceneStack first, and the
 * static scene gets it only when the stack is empty. Each frame draws the static scene, then the
 * stack above it, and marks the scene running only while the stack is empty.
 */
package com.sy.display;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.Screen;

/**
 * 游戏主循环类，在独立线程中按固定间隔刷新画面
 */
public final class GameLoop extends Game implements Runnable {

	public GameLoop() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	private Thread thread;
	private static Screen scene;
	private static long frameIntervalMs = 50L;

	/**
	 * 设置游戏的渲染帧率 （默认帧率为20fps）
	 * 
	 * @param fps 每秒帧数
	 */
	public static void setFrameRate(long fps) {
		// Integer division: 30 fps gives 33 ms, above 1000 gives 0 and no wait, and 0 throws
		// ArithmeticException.
		frameIntervalMs = 1000 / fps;
	}

	public static void setScene(Screen sc) {
		scene = sc;
	}

	public static Screen getScene() {
		return scene;
	}

	public static void applyFrameRate(long frameRate) {
		setFrameRate(frameRate);
	}

	@Override
	public final void onUpdate() {
		Screen.onStop();
	}

	@Override
	public final void onKeyPressed(int keyCodeIn) {
		int keyCode = Math.abs(keyCodeIn);
		// True only when the stack is empty and the scene should handle the key.
		if (SceneStack.dispatchKeyPressed(keyCode))
			scene.onKey(keyCode);
	}

	@Override
	protected final void onDraw(Graphics graphics) {
		// Starts each frame by covering the screen area with opaque black, erasing the previous
		// frame.
		graphics.resetAlpha();
		if (scene != null && GameSurfaceView.visible) {
			graphics.setFont(Screen.defaultFont);
			scene.onDraw(graphics);
			SceneStack.render(graphics);
			if (SceneStack.getSize() == 0) {
				scene.setRunning(true);
			} else {
				scene.setRunning(false);
			}
		}
	}

	@Override
	public final void onPointerPressed(IntPoint point) {
		if (SceneStack.dispatchPointerPressed(point))
			scene.onTouch(point);
	}

	@Override
	public final void onKeyReleased(int keyCode) {
		Screen.onStart();
	}

	@Override
	public final void onPointerReleased(IntPoint point) {
		if (SceneStack.dispatchPointerReleased(point))
			scene.onTouchUp(point);
	}

	@Override
	public final void onPointerDragged(IntPoint point) {
		if (SceneStack.dispatchPointerDragged(point))
			scene.onTouchMove(point);
	}

	@Override
	public final void run() {
		while (true) {
			long startTime = System.currentTimeMillis();
			// Calls the static Screen.onPause on every frame once a scene is set.
			if (scene != null)
				Screen.onPause();
			render();
			// Busy-waits with yield rather than sleeping, so the thread keeps running between
			// frames.
			while (System.currentTimeMillis() - startTime < frameIntervalMs)
				Thread.yield();
		}
	}
}

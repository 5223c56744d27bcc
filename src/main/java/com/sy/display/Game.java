/*
 * Base for the drawing loop. Static fields hold one back-buffer bitmap, its Graphics and the
 * surface view; render calls the subclass's onDraw into that buffer and copies it to the surface.
 * Touch positions are scaled from view pixels to logical coordinates and passed to pointer hooks
 * that subclasses override. initialize, or setPortrait, must run after DeviceInfo.init and before
 * render can draw.
 */
package com.sy.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import javax.microedition.graphics.IntDimension;
import javax.microedition.graphics.TextFont;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.Picture;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.Screen;

public abstract class Game {

	private static Bitmap backBuffer;
	private static Graphics graphics;
	private static GameSurfaceView surfaceView;
	private static Rect screenRect;
	/**
	 * Landscape by default; setPortrait swaps to 480x854.
	 */
	private static int logicalWidth = 854;
	private static int logicalHeight = 480;
	private static IntDimension screenSize = new IntDimension();
	private Canvas canvas;
	public static boolean uninitialized = true;
	int pointerCount;
	IntPoint pointer = new IntPoint();

	/**
	 * Stores long side then short side; initialize later overwrites this with the logical size.
	 */
	public static void setDisplayMetrics(DisplayMetrics metrics) {
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		screenSize.setSize(longSide, shortSide);
	}

	public static void initialize() {
		Picture picture = Picture.create(logicalWidth, logicalHeight);
		graphics = picture.getGraphics();
		backBuffer = picture.getBitmap();
		Screen.screenWidth = logicalWidth;
		Screen.screenHeight = logicalHeight;
		uninitialized = false;
		screenSize.setSize(logicalWidth, logicalHeight);
		screenRect = new Rect(0, 0, logicalWidth, logicalHeight);
		surfaceView = DeviceInfo.getSurfaceView();
		// The surface buffer matches the logical size, so the system stretches it to the view.
		surfaceView.getHolder().setFixedSize(screenRect.right, screenRect.bottom);
	}

	// 强制竖屏
	public static void setPortrait() {
		logicalWidth = 480;
		logicalHeight = 854;

		TextFont.getInstance();
		initialize();
	}

	public void onUpdate() {

	}

	public void onKeyPressed(int keyCode) {

	}

	public final void onTouchEvent(MotionEvent event) {
		pointerCount = event.getPointerCount();
		int action = event.getAction();
		int x = (int) event.getX(0);
		int y = (int) event.getY(0);
		// Multiplies before dividing: x 540 on a 1080-wide view with width 854 gives 427. Only the
		// first pointer's position is reported.
		x = x * logicalWidth / surfaceView.getWidth();
		y = y * logicalHeight / surfaceView.getHeight();
		pointer.setCoords(x, y);
		switch (action) {
		case MotionEvent.ACTION_DOWN:// 0按下
		case MotionEvent.ACTION_POINTER_DOWN:// 多点按下
			onPointerPressed(pointer);
			break;
		case MotionEvent.ACTION_UP: // 1抬起
		case MotionEvent.ACTION_POINTER_UP:// 多点抬起
			onPointerReleased(pointer);
			break;
		case MotionEvent.ACTION_MOVE:// 移动
			onPointerDragged(pointer);
			break;
		default:
			break;
		}
	}

	protected abstract void onDraw(Graphics graphics);

	public void onPointerPressed(IntPoint point) {
	}

	public void onKeyReleased(int keyCode) {
	}

	public void onPointerReleased(IntPoint point) {
	}

	public void onPointerDragged(IntPoint point) {
	}

	public final void render() {
		// Does nothing until initialize has created graphics and the view is visible.
		if (graphics != null && GameSurfaceView.visible) {
			onDraw(graphics);

			// lockCanvas returns null when the surface is not ready, which drops this frame's
			// copy.
			canvas = surfaceView.holder.lockCanvas(screenRect);
			synchronized (surfaceView.holder) {
				if (canvas != null) {
					canvas.drawBitmap(backBuffer, 0.0F, 0.0F, null);
					surfaceView.holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

}

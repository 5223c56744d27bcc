/*
 * Wraps an Activity's window, created by DeviceInfo.init. applyWindowFlags makes the window
 * fullscreen with no title bar and no background drawable. setScreen records a Game as current and
 * appends it to a list that nothing here removes from.
 */
package com.sy.display;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.LinkedList;

public final class WindowController implements ScreenListener {

	private Context context;
	private Window window;
	private WindowManager windowManager;
	private View view;
	private final LinkedList screenStack;
	private Game screen;

	public WindowController(Activity activity, GameSurfaceView view) {
		this.context = activity.getApplicationContext();
		this.window = activity.getWindow();
		this.windowManager = activity.getWindowManager();
		this.view = view;
		this.screenStack = new LinkedList();
	}

	@Override
	public final void applyWindowFlags() {
		// requestFeature(FEATURE_NO_TITLE) must run before the window gets its content, or Android
		// throws.
		this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.window.requestFeature(Window.FEATURE_NO_TITLE);
		try {
			// A null background means the window paints nothing behind the surface; any exception
			// is ignored.
			this.window.setBackgroundDrawable(null);
		} catch (Exception e) {

		}
	}

	@Override
	public final void setScreen(Game screen) {

		if (this.screenStack == null) {
			throw new RuntimeException("Cannot create a [Screen] instance !");
		} else {
			// Takes this object's lock, then the list's, for the assignment and the append.
			synchronized (this) {
				this.screen = screen;
				synchronized (screenStack) {
					screenStack.add(screen);
				}
			}
		}
	}
}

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

	public WindowController(Activity cordovaInterface, GameSurfaceView view) {
		this.context = cordovaInterface.getApplicationContext();
		this.window = cordovaInterface.getWindow();
		this.windowManager = cordovaInterface.getWindowManager();
		this.view = view;
		this.screenStack = new LinkedList();
	}

	@Override
	public final void applyWindowFlags() {
		// 1024 is FLAG_FULLSCREEN and 2048 FLAG_FORCE_NOT_FULLSCREEN; requestFeature(1) (no title)
		// must run before the window gets its content, or Android throws.
		this.window.addFlags(1024);
		this.window.clearFlags(2048);
		this.window.requestFeature(1);
		try {
			// Failure to drop the window background is ignored.
			this.window.setBackgroundDrawable(null);
		} catch (Exception e) {

		}
	}

	@Override
	public final void setScreen(Game screen) {

		if (this.screenStack == null) {
			throw new RuntimeException("Cannot create a [Screen] instance !");
		} else {
			// Locks the controller, then the stack; any other code taking both locks must keep
			// this order.
			synchronized (this) {
				this.screen = screen;
				synchronized (screenStack) {
					screenStack.add(screen);
				}
			}
		}
	}
}

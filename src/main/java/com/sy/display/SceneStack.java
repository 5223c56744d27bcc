/*
 * Keeps a static stack of overlay screens above GameLoop's scene. render draws all of them bottom
 * to top, dimming before the top one when it asks, with strict mode on only while a GameScreen
 * draws. Dispatch methods give input only to the top screen and return true only when the stack is
 * empty, which tells GameLoop to pass it to its own scene.
 */
package com.sy.display;

import java.util.Vector;

import javax.microedition.graphics.GameScreen;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.Screen;

public final class SceneStack {

	private static Vector sceneStack = new Vector();

	public static int getSize() {
		return sceneStack.size();
	}

	public static void render(Graphics g) {

		if (sceneStack.size() <= 0)
			return;
		Screen topScene = (Screen) sceneStack.lastElement();
		// Lower scenes are drawn bottom to top. Graphics.setStrictMode(true) is set only for instances of GameScreen and reset
		// after each scene.
		for (int i = 0; i < sceneStack.size() - 1; i++) {
			Screen lowerScene = (Screen) sceneStack.elementAt(i);
			if (lowerScene instanceof GameScreen) {
				Graphics.setStrictMode(true);
			}
			lowerScene.onDraw(g);

			Graphics.setStrictMode(false);
		}
		// 绘制场景
		if (topScene != null) {
			// A positive value makes AndroidGraphics paint translucent black over the screen
			// before the top screen draws.
			int alpha = topScene.getDimAlpha();
			if (alpha > 0) {
				g.setAlpha(alpha);
			}
			if (topScene instanceof GameScreen)
				Graphics.setStrictMode(true);

			topScene.onDraw(g);
			Graphics.setStrictMode(false);
		}
	}

	/**
	 * The new screen is appended first; without keepPrevious the old top is removed and the static
	 * Screen.onDestroy is called once, if there was an old top.
	 */
	public static void push(Screen scene, boolean keepPrevious) {

		Screen lastScene = null;
		if (sceneStack.size() > 0)
			lastScene = (Screen) sceneStack.lastElement();

		// 不保留上一场景时将其移除
		sceneStack.addElement(scene);
		if (!keepPrevious) {
			sceneStack.removeElement(lastScene);
			if (lastScene != null)
				Screen.onDestroy();
		}
	}

	public static boolean dispatchKeyPressed(int keyCode) {
		boolean forward = false;
		int last = sceneStack.size() - 1;
		if (last >= 0) {
			Screen scene = (Screen) sceneStack.elementAt(last);
			scene.onKey(keyCode);
			forward = false;
		} else {
			// Only an empty stack lets the caller forward the key.
			forward = true; // screens are gone
		}
		return forward;
	}

	public static boolean dispatchPointerPressed(IntPoint point) {
		boolean forward = false;
		int last = sceneStack.size() - 1;
		if (last >= 0) {
			Screen scene = (Screen) sceneStack.elementAt(last);
			scene.onTouch(point);

			forward = false;
		} else {
			forward = true; // screens are gone
		}

		return forward;
	}

	/**
	 * Calls the static Screen.onDestroy once per stacked screen before emptying the stack.
	 */
	public static void clear() {
		for (Object scene : sceneStack) {
			Screen.onDestroy();
		}
		sceneStack.removeAllElements();

	}

	public static boolean dispatchPointerReleased(IntPoint point) {
		boolean forward = false;
		if (sceneStack.size() > 0) {
			Screen screen = (Screen) sceneStack.lastElement();
			screen.onTouchUp(point);
			forward = false;
		} else {
			forward = true;
		}
		return forward;
	}

	public static void pop() {
		if (sceneStack.size() > 0) {
			Screen screen = (Screen) sceneStack.lastElement();
			sceneStack.removeElement(screen);
			// Runs only when a screen was actually removed.
			Screen.onDestroy();

		}
	}

	public static boolean dispatchPointerDragged(IntPoint point) {
		boolean forward = false;
		if (sceneStack.size() > 0) {
			Screen screen = (Screen) sceneStack.lastElement();
			screen.onTouchMove(point);
			forward = false;
		} else {
			forward = true;
		}
		return forward;
	}

	public static Screen getCurrentScene() {
		if (sceneStack.size() > 0) {
			return (Screen) sceneStack.lastElement();
		}

		// With an empty stack the GameLoop scene counts as current.
		return GameLoop.getScene();

	}

	public static Screen getPreviousScene() {
		// The screen under the top; with one or no screens it falls back to the GameLoop scene.
		int index = sceneStack.size() - 2;
		if (index >= 0)
			return (Screen) sceneStack.elementAt(index);

		return GameLoop.getScene();
	}
}

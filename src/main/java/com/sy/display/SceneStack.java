package com.sy.display;

import java.util.Vector;

import javax.microedition.graphics.GameScreen;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.Screen;

/**
 * Scenes stacked over GameLoop's main scene; the last element is the top and receives input.
 */
public final class SceneStack {

	private static Vector sceneStack = new Vector();

	public static int getSize() {
		return sceneStack.size();
	}

	public static void render(Graphics g) {

		if (sceneStack.size() <= 0)
			return;
		Screen topscene = (Screen) sceneStack.lastElement();
		// Lower scenes are drawn bottom to top. Graphics.setStrictMode(true) is set only for instances of GameScreen and reset
		// after each scene.
		for (int i = 0; i < sceneStack.size() - 1; i++) {
			Screen subscene = (Screen) sceneStack.elementAt(i);
			if (subscene instanceof GameScreen) {
				Graphics.setStrictMode(true);
			}
			subscene.onDraw(g);

			Graphics.setStrictMode(false);
		}
		// 绘制场景
		if (topscene != null) {
			int alpha = topscene.getDimAlpha();
			if (alpha > 0) {
				// Drawn between the lower scenes and the top scene, only for a positive alpha.
				g.setAlpha(alpha);
			}
			if (topscene instanceof GameScreen)
				Graphics.setStrictMode(true);

			topscene.onDraw(g);
			Graphics.setStrictMode(false);
		}
	}

	public static void push(Screen scene, boolean hasBgFlag) {

		Screen lastscene = null;
		if (sceneStack.size() > 0)
			lastscene = (Screen) sceneStack.lastElement();

		// 不保留上一场景时将其移除
		sceneStack.addElement(scene);
		// The new scene is added first; removeElement then drops the first occurrence of the old
		// top.
		if (!hasBgFlag) {
			sceneStack.removeElement(lastscene);
			if (lastscene != null)
				Screen.onDestroy();
		}
	}

	public static boolean dispatchKeyPressed(int keyCode) {
		boolean valid = false;
		int last = sceneStack.size() - 1;
		if (last >= 0) {
			Screen scene = (Screen) sceneStack.elementAt(last);
			scene.onKey(keyCode);
			// A non-empty stack always consumes the event (false); the caller forwards only on
			// true.
			valid = false;
		} else {
			valid = true; // screens are gone
		}
		return valid;
	}

	public static boolean dispatchPointerPressed(IntPoint point) {
		boolean valid = false;
		int last = sceneStack.size() - 1;
		if (last >= 0) {
			Screen scene = (Screen) sceneStack.elementAt(last);
			scene.onTouch(point);

			valid = false;
		} else {
			valid = true; // screens are gone
		}

		return valid;
	}

	public static void clear() {
		for (Object scene : sceneStack) {
			Screen.onDestroy();
		}
		sceneStack.removeAllElements();

	}

	public static boolean dispatchPointerReleased(IntPoint point) {
		boolean valid = false;
		if (sceneStack.size() > 0) {
			Screen screen = (Screen) sceneStack.lastElement();
			screen.onTouchUp(point);
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	public static void pop() {
		if (sceneStack.size() > 0) {
			Screen screen = (Screen) sceneStack.lastElement();
			sceneStack.removeElement(screen);
			Screen.onDestroy();

		}
	}

	public static boolean dispatchPointerDragged(IntPoint point) {
		boolean valid = false;
		if (sceneStack.size() > 0) {
			Screen screen = (Screen) sceneStack.lastElement();
			screen.onTouchMove(point);
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	public static Screen getCurrentScene() {
		if (sceneStack.size() > 0) {
			return (Screen) sceneStack.lastElement();
		}

		// Falls back to the main scene, which may be null.
		return GameLoop.getScene();

	}

	public static Screen getPreviousScene() {
		int index = sceneStack.size() - 2;
		if (index >= 0)
			return (Screen) sceneStack.elementAt(index);

		return GameLoop.getScene();
	}
}

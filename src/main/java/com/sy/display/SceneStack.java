package com.sy.display;

import java.util.Vector;

import javax.microedition.graphics.f;
import javax.microedition.graphics.l;
import javax.microedition.graphics.o;
import javax.microedition.graphics.s;

/**
 * Scenes stacked over GameLoop's main scene; the last element is the top and receives input.
 */
public final class SceneStack {

	private static Vector sceneStack = new Vector();

	public static int getSize() {
		return sceneStack.size();
	}

	public static void render(l g) {

		if (sceneStack.size() <= 0)
			return;
		s topscene = (s) sceneStack.lastElement();
		// Lower scenes are drawn bottom to top. l.a(true) is set only for instances of f and reset
		// after each scene.
		for (int i = 0; i < sceneStack.size() - 1; i++) {
			s subscene = (s) sceneStack.elementAt(i);
			if (subscene instanceof f) {
				l.a(true);
			}
			subscene.a(g);

			l.a(false);
		}
		// 绘制场景
		if (topscene != null) {
			int alpha = topscene.k();
			if (alpha > 0) {
				// Drawn between the lower scenes and the top scene, only for a positive alpha.
				g.b(alpha);
			}
			if (topscene instanceof f)
				l.a(true);

			topscene.a(g);
			l.a(false);
		}
	}

	public static void push(s scene, boolean hasBgFlag) {

		s lastscene = null;
		if (sceneStack.size() > 0)
			lastscene = (s) sceneStack.lastElement();

		// 不保留上一场景时将其移除
		sceneStack.addElement(scene);
		// The new scene is added first; removeElement then drops the first occurrence of the old
		// top.
		if (!hasBgFlag) {
			sceneStack.removeElement(lastscene);
			if (lastscene != null)
				s.u();
		}
	}

	public static boolean dispatchKeyPressed(int keyCode) {
		boolean valid = false;
		int last = sceneStack.size() - 1;
		if (last >= 0) {
			s scene = (s) sceneStack.elementAt(last);
			scene.a(keyCode);
			// A non-empty stack always consumes the event (false); the caller forwards only on
			// true.
			valid = false;
		} else {
			valid = true; // screens are gone
		}
		return valid;
	}

	public static boolean dispatchPointerPressed(o point) {
		boolean valid = false;
		int last = sceneStack.size() - 1;
		if (last >= 0) {
			s scene = (s) sceneStack.elementAt(last);
			scene.b(point);

			valid = false;
		} else {
			valid = true; // screens are gone
		}

		return valid;
	}

	public static void clear() {
		sceneStack.removeAllElements();
		for (Object scene : sceneStack) {
			s.u();
		}

	}

	public static boolean dispatchPointerReleased(o point) {
		boolean valid = false;
		if (sceneStack.size() > 0) {
			s screen = (s) sceneStack.lastElement();
			screen.c(point);
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	public static void pop() {
		if (sceneStack.size() > 0) {
			s screen = (s) sceneStack.lastElement();
			sceneStack.removeElement(screen);
			s.u();

		}
	}

	public static boolean dispatchPointerDragged(o point) {
		boolean valid = false;
		if (sceneStack.size() > 0) {
			s screen = (s) sceneStack.lastElement();
			screen.a(point);
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	public static s getCurrentScene() {
		if (sceneStack.size() > 0) {
			return (s) sceneStack.lastElement();
		}

		// Falls back to the main scene, which may be null.
		return GameLoop.getScene();

	}

	public static s getPreviousScene() {
		int index = sceneStack.size() - 2;
		if (index >= 0)
			return (s) sceneStack.elementAt(index);

		return GameLoop.getScene();
	}
}

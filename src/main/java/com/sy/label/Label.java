package com.sy.label;

import com.sy.d.animation.AnimatedSprite;

/**
 * fromSmall plays with align 1 and fromText with align 0. of plays a part from a line, starting at
 * 0.
 */
public final class Label extends AnimatedSprite {

	Label() {
	}

	private Label(String file, int align) {
		this.playAt(file, align);
	}

	private Label(String part, String line) {
		this.playFrom(part, line, 0);
	}

	public static Label of(String part, String line) {
		return new Label(part, line);
	}

	public static Label fromSmall(String part) {
		return new Label(part, 1);
	}

	public static Label fromText(String part) {
		return new Label(part, 0);
	}

}

package com.sy.label;

import com.sy.d.animation.AnimatedSprite;

/**
 * fromSmall plays with align 1 and fromText with align 0. of plays a part from a directory, in
 * mode 0.
 */
public final class Label extends AnimatedSprite {

	Label() {
	}

	private Label(String file, int align) {
		this.playAt(file, align);
	}

	private Label(String part, String dir) {
		this.playFrom(part, dir, 0);
	}

	public static Label of(String part, String dir) {
		return new Label(part, dir);
	}

	public static Label fromSmall(String part) {
		return new Label(part, 1);
	}

	public static Label fromText(String part) {
		return new Label(part, 0);
	}

}

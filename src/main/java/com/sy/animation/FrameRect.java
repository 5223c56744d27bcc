/*
 * Holds one rectangle entry read from a stream: an x and y offset, a rect, a flipped flag and the
 * AnimationFile it was read for. readFrom reads them in that order and prints an IOException
 * instead of rethrowing it, leaving fields already read set.
 */
package com.sy.animation;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.graphics.IntRect;

public final class FrameRect {
	private AnimationFile owner;
	private IntRect rect;
	boolean flipped;
	int offsetX;
	int offsetY;

	public FrameRect() {
		rect = new IntRect();
		flipped = false;
	}

	final IntRect getRect() {
		return rect;
	}

	final void readFrom(DataInputStream in, AnimationFile file) {
		try {
			offsetX = in.readInt();
			offsetY = in.readInt();
			rect.readFrom(in);
			flipped = in.readBoolean();
			owner = file;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

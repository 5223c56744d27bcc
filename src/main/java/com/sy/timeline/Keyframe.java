/*
 * A timed rectangle with a visibility flag. copy builds a new keyframe holding the rect's copy.
 * getPosition hands out the stored rect itself, so Sequencer copies a keyframe before changing its
 * rect.
 */
package com.sy.timeline;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.graphics.IntRect;

public final class Keyframe {

	private int time;

	private boolean visible;

	private IntRect position = new IntRect();

	public final Keyframe copy() {
		Keyframe dest = new Keyframe();
		dest.time = this.time;
		dest.visible = this.visible;
		dest.position = this.position.copy();
		return dest;
	}

	public final void setTime(int newTime) {
		this.time = newTime;
	}

	public final void load(DataInputStream dis) throws IOException {
		// Stream order is one skipped int, then visible, then time, then the rect.
		dis.readInt();

		this.visible = dis.readBoolean();
		this.time = dis.readInt();
		this.position.readFrom(dis);
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final int getTime() {
		return this.time;
	}

	@Override
	public final Object clone() {
		return this.copy();
	}

	public final IntRect getPosition() {
		return this.position;
	}
}

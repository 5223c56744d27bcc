/*
 * Keyframes read from a stream, with the time range they cover. load must run before keyframeAt or
 * draw, since it builds the Sequencer that both use. draw samples the box at a time and fills it
 * only when the sample is visible.
 */
package com.sy.timeline;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import com.sy.d.animation.Sequence;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;

public final class Track {

	public Vector keyframes;
	private int minTime;
	private int maxTime;
	private Sequencer sampler;
	private Keyframe current;
	private Sequence sequence;

	public Track(Sequence sequence) {
		this.keyframes = new Vector();
		this.sequence = sequence;
	}

	public final int getMaxTime() {
		return this.maxTime;
	}

	public final int getMinTime() {
		return this.minTime;
	}

	public final Keyframe keyframeAt(int time) {
		return this.sampler.keyframeAt(time);
	}

	public final void load(DataInputStream dis) throws IOException {
		this.keyframes.removeAllElements();
		dis.readInt();
		// minTime starts high so that the first keyframe's time replaces it. maxTime starts from
		// its current value, which is 0 on a new track.
		this.minTime = 100000;
		int count = dis.readInt();
		for (int i = 0; i < count; i++) {
			Keyframe keyframe = new Keyframe();
			keyframe.load(dis);
			this.keyframes.add(keyframe);
			int time = keyframe.getTime();
			if (time < this.minTime) {
				this.minTime = keyframe.getTime();
			}

			if (time > this.maxTime) {
				this.maxTime = time;
			}
		}

		this.sampler = new Sequencer(this);
	}

	public final void draw(Graphics g, IntPoint p, int time) {
		// current keeps the last sample, which is null when time is outside the track's range or
		// the track has no keyframes.
		this.current = this.sampler.keyframeAt(time);
		if (this.current != null && this.current.isVisible()) {
			IntRect rect = this.current.getPosition();
			// Mirrored sequences use the negated rect.getRight() where unmirrored drawing uses rectX. The
			// offset p is added in both cases.
			if (this.sequence.isMirrored()) {
				g.fillRect(-rect.getRight() + p.xCoord, rect.rectY + p.yCoord, rect.rectWidth, rect.rectHeight);
			} else {
				g.fillRect(rect.rectX + p.xCoord, rect.rectY + p.yCoord, rect.rectWidth, rect.rectHeight);
			}
		}
	}
}

/*
 * Group of keyframe tracks loaded from a stream and drawn as filled boxes in one colour chosen by
 * colorMode. getPositions samples each track at a given time and gathers the rects of the visible
 * keyframes.
 */
package com.sy.timeline;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import com.sy.d.animation.Sequence;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;

public final class BoxLayer {

	protected Vector tracks;

	private Sequence owner;
	private int colorMode;

	public BoxLayer(Sequence sequence) {
		this.tracks = new Vector();
		this.owner = sequence;
	}

	public final void load(DataInputStream dis) throws IOException {
		// Clearing first makes a reload replace the tracks rather than add to them.
		this.tracks.removeAllElements();
		dis.readInt();
		this.colorMode = dis.readInt();
		int count = dis.readInt();
		for (int i = 0; i < count; i++) {
			Track track = new Track(this.owner);
			track.load(dis);
			this.tracks.add(track);
		}
	}

	public final void draw(Graphics g, IntPoint p, int time) {
		// Modes 0, 1 and 2 pass yellow, red and green to fill. Any other mode passes no colour
		// here.
		switch (this.colorMode) {
		case 0:
			g.fill(0xFFFF00);
			break;
		case 1:
			g.fill(0xFF0000);
			break;
		case 2:
			g.fill(0x00FF00);
			break;
		default:
			break;
		}
		for (Object obj : this.tracks) {
			((Track) obj).draw(g, p, time);
		}
	}

	public final IntRect[] getPositions(int time) {
		Vector rects = new Vector();
		for (Object obj : this.tracks) {
			Track track = (Track) obj;
			Keyframe keyframe = track.keyframeAt(time);
			if (keyframe != null && keyframe.isVisible()) {
				rects.add(keyframe.getPosition());
			}
		}
		IntRect[] positions = new IntRect[rects.size()];
		rects.toArray(positions);
		// When nothing is visible, a single zero rect is returned, so callers never get an empty
		// array.
		return positions.length <= 0 ? new IntRect[] { new IntRect(0, 0, 0, 0) } : positions;
	}
}

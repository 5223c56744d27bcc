/*
 * Samples a Track at a given time by linear interpolation between neighbouring keyframes.
 */
package com.sy.timeline;

import java.util.Vector;

import javax.microedition.graphics.IntRect;

public final class Sequencer {

	Track track;

	public Sequencer(Track track) {
		this.track = track;
	}

	/**
	 * Returns the keyframe for the given time, interpolating the rectangle
	 * between the last keyframe before that time and the one after it.
	 */
	public final Keyframe keyframeAt(int time) {
		Vector keyframes = this.track.keyframes;
		if (keyframes.size() <= 0) {
			return null;
		}
		int index = 0;
		// Scans from the end for the last keyframe strictly earlier than time. If there is none,
		// index 0 is used.
		for (int i = keyframes.size() - 1; i >= 0; i--) {
			if (((Keyframe) keyframes.elementAt(i)).getTime() < time) {
				index = i;
				break;
			}
		}
		Keyframe keyframe = (Keyframe) keyframes.elementAt(index);
		// A hidden keyframe is returned as it is, before the min/max range check.
		if (!keyframe.isVisible()) {
			return keyframe;
		}
		Keyframe sample = keyframe.copy();
		sample.setVisible(keyframe.isVisible());
		sample.setTime(time);
		if (time > this.track.getMaxTime() || time < this.track.getMinTime()) {
			return null;
		}
		Keyframe next;
		if (index < keyframes.size() - 1) {
			next = (Keyframe) keyframes.elementAt(index + 1);
		} else {
			// The last keyframe has no successor, so its copy comes back with its rect unchanged.
			next = null;
		}
		// For example, take keys at times 0 and 10 with x 0 and 20. Time 5 gives t1 10 and t2 5,
		// so x shifts by 10. Time 10 still picks the first key and lands exactly on x 20.
		if (keyframe != null && next != null) {
			int t1 = next.getTime() - keyframe.getTime();
			int t2 = time - keyframe.getTime();
			IntRect to = next.getPosition();
			IntRect from = keyframe.getPosition();
			double x = (to.rectX - from.rectX);
			double y = (to.rectY - from.rectY);
			double w = (to.rectWidth - from.rectWidth);
			double h = (to.rectHeight - from.rectHeight);
			IntRect rect = sample.getPosition();
			rect.translate((int) ((x / t1) * t2), (int) ((y / t1) * t2));
			rect.rectWidth = (int) (rect.rectWidth + t2 * (w / t1));
			rect.rectHeight = (int) (rect.rectHeight + (h / t1) * t2);
		}
		return sample;
	}
}

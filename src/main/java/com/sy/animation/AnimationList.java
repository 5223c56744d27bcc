/*
 * Thin typed wrapper over an ArrayList of Animation objects; the manager fills its list directly.
 */
package com.sy.animation;

import java.util.ArrayList;

public final class AnimationList {
	ArrayList items = new ArrayList();

	public final int size() {
		return items.size();
	}

	public final Animation get(int index) {
		return (Animation) items.get(index);
	}
}

/*
 * Tracks live animations for drawing and group lookup. add puts each animation both in the flat
 * list and in its group. updateAll purges ended animations, sorts the rest by layer and y, and
 * renders them. collect and getGroup serve hit tests such as Animation.reportHits, and the remove
 * methods update both structures together.
 */
package com.sy.animation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.graphics.Graphics;
import javax.microedition.resource.Logger;

/**
 * Keeps one flat draw list plus groups keyed by the decimal string of getState().
 */
public final class AnimationManager {
	private ArrayList list = new ArrayList();
	private HashMap groups = new HashMap();
	/**
	 * Only a warning threshold: add logs once the list exceeds it but never refuses.
	 */
	private int capacity = 100;

	public AnimationManager() {
	}

	/**
	 * The argument's value is not read; this constructor only raises the threshold to 220.
	 */
	public AnimationManager(byte large) {
		capacity = 220;
	}

	/**
	 * The group is found by the current getState(). If that changed after add, the wrong group is
	 * searched. Emptied groups stay in the map.
	 */
	private void removeAnimation(Animation animation) {
		AnimationList group = (AnimationList) groups
				.get("" + animation.getState());
		if (group != null) {
			group.items.remove(animation);
		}
		list.remove(animation);
	}

	public final int size() {
		return list.size();
	}

	/**
	 * Missing groups contribute nothing, and an id given twice adds its members twice.
	 */
	public final AnimationList collect(int[] groupIds) {
		AnimationList result = new AnimationList();
		for (int j = 0; j < groupIds.length; j++) {
			AnimationList group = getGroup(groupIds[j]);

			if (group.items.size() > 0) {
				result.items.addAll(group.items);
			}
		}
		return result;
	}

	/**
	 * Drops the whole group entry and removes every member from the draw list, even members whose
	 * state has changed since they were added.
	 */
	public final void removeById(int groupId) {
		int[] groupIds = { groupId };
		AnimationList group = collect(groupIds);
		if (group != null) {
			list.removeAll(group.items);
			for (int i = 0; i < groupIds.length; i++) {
				groups.remove("" + groupIds[i]);
			}
		}
	}

	public final void add(Animation animation) {
		if (list.size() > capacity) {
			Logger.logTrace("内存", "动画文件对象超过" + capacity + "个(" + list.size()
					+ ")了");
			Logger.logTrace("资源", "添加动画文件:" + animation.getName());
		}
		list.add(animation);
		String key = "" + animation.getState();
		AnimationList group = (AnimationList) groups.get(key);
		if (group == null) {
			group = new AnimationList();
			groups.put(key, group);
		}
		group.items.add(animation);
	}

	public final void removeByName(String title) {
		for (int i = 0; i < list.size(); i++) {
			Animation animation = (Animation) list.get(i);
			if (animation.getTitle().equals(title)) {
				removeAnimation(animation);
				// Steps back because the removal shifts the next element into slot i.
				i--;
			}
		}
	}

	public final void updateAll(Graphics graphics) {
		int size = list.size();
		int[] keys = new int[size];
		int[] indices = new int[size];
		int count = 0;
		// Re-reads list.size() because ended animations are removed in place; positions already
		// stored stay valid, since only later elements shift.
		for (int k = 0; k < list.size(); k++) {
			Animation animation = (Animation) list.get(k);
			if (animation != null) {
				if (animation.isEnded()) {
					removeAnimation(animation);
					k--;
				} else if (count < indices.length) {
					int depth = animation.getY();
					// Example: layer 1 at y 150 gives 2150 and layer 0 at y 1900 gives 1900, so
					// the layer 0 one draws first; a y beyond 2000 can place it past a higher
					// layer.
					keys[count] = animation.getLayer() * 2000 + depth;
					indices[count] = k;
					count++;
				}
			}
		}
		// bubble sort into ascending draw order
		for (int k = 0; k < count; k++) {
			for (int m = 0; m < count - k - 1; m++) {
				// The strict comparison keeps equal keys in list order.
				if (keys[m] > keys[m + 1]) {
					int swap = keys[m];
					keys[m] = keys[m + 1];
					keys[m + 1] = swap;
					swap = indices[m];
					indices[m] = indices[m + 1];
					indices[m + 1] = swap;
				}
			}
		}

		for (int k = 0; k < count; k++) {
			if (indices[k] >= 0 && indices[k] < list.size()) {
				((Animation) list.get(indices[k])).render(graphics);
			}
		}
	}

	public final AnimationList getGroup(int groupId) {
		AnimationList group = (AnimationList) groups.get(""
				+ groupId);
		// An unknown id gets a fresh empty list that is not stored, so adding to it leaves the
		// manager unchanged.
		return group == null ? new AnimationList() : group;
	}

	public final void clear() {
		list.clear();
		groups.clear();
	}

	public final Animation get(int position) {
		return (Animation) list.get(position);
	}
}

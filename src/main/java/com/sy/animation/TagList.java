/*
 * Wraps the comma-split tag names that ActResource reads.
 */
package com.sy.animation;

public final class TagList {
	private String[] names;

	public TagList(String[] tags) {
		names = tags;
	}
}

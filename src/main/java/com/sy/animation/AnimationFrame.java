/*
 * A timed sequence of part indices belonging to an ActResource. read fills parallel arrays of part
 * indices and delays, and each draw call paints the current part at the owner's render position,
 * then steps to the next part once its delay has passed and loops back to the first.
 */
package com.sy.animation;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;

public final class AnimationFrame {
	ActResource owner;
	/** 多个帧组合 */
	private int[] indices;
	private int[] delays;
	private String label;
	private int frameCounter;
	private int index = 0;

	public final int getIndexCount() {
		return indices.length;
	}

	public final int getIndex(int position) {
		return indices[position];
	}

	/**
	 * The header has an ignored int and string before the label, and each entry has an ignored int
	 * and string before its index and delay.
	 */
	final void read(DataInputStream stream, ActResource actResource)
			throws IOException {
		owner = actResource;
		stream.readInt();
		stream.readUTF();
		label = stream.readUTF();
		int count = stream.readInt();
		indices = new int[count];
		delays = new int[count];

		for (int i = 0; i < count; i++) {
			stream.readInt();
			stream.readUTF();
			indices[i] = stream.readInt();
			delays[i] = stream.readInt();
		}
	}

	public final void draw(Graphics graphics) {
		IntPoint position = owner.getOwner().getRenderPos();
		int partIndex = indices[index];
		int x = position.xCoord;
		int y = position.yCoord;
		AnimationNode node = owner.getPart(partIndex);
		if (node != null) {
			node.update(graphics, new IntPoint(x, y), owner.getOwner());
		}
		// advance to the next frame once the current delay has elapsed
		if (frameCounter >= getDelay(index)) {
			frameCounter = 0;
			index += 1;
		}
		frameCounter += 1;
		if (this.index >= indices.length) {
			this.index = 0;
		}
	}

	/**
	 * Positions past the end read as delay 0.
	 */
	public final int getDelay(int position) {
		if (position < delays.length) {
			return delays[position];
		}
		return 0;
	}

	/**
	 * Always uses the first index, whatever the current position.
	 */
	public final AnimationNode getNode() {
		return owner.getPart(indices[0]);
	}
}

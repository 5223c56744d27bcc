/*
 * A named group of AnimationFrame sequences read back to back from a stream: after an ignored int
 * and string come the name, a count and that many frames, each tied to the given ActResource.
 */
package com.sy.animation;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimationLayer {
	private String name;
	private AnimationFrame[] layers;

	public AnimationLayer() {
	}

	AnimationLayer(DataInputStream stream, ActResource actResource)
			throws IOException {
		stream.readInt();
		stream.readUTF();
		name = stream.readUTF();
		int count = stream.readInt();
		layers = new AnimationFrame[count];
		for (int i = 0; i < count; i++) {
			layers[i] = new AnimationFrame();
			layers[i].read(stream, actResource);
		}
	}

	public final int layerCount() {
		return layers.length;
	}

	public final AnimationFrame getLayer(int index) {
		return layers[index];
	}
}

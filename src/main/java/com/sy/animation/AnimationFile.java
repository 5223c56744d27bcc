/*
 * Holds one picture of an animation resource together with its part rectangles, all decoded from a
 * binary stream by read; getPart returns one part's rectangle by index.
 */
package com.sy.animation;

import java.io.DataInputStream;

import javax.microedition.graphics.IntRect;
import javax.microedition.graphics.Picture;

public final class AnimationFile {
	private String name;
	private int partCount;
	private FrameRect[] parts;
	boolean hasImage;
	private Picture image;

	public final Picture getImage() {
		return image;
	}

	public final IntRect getPart(int index) {
		// Throws when index is outside 0..partCount-1, or when read failed before the parts were
		// built.
		return parts[index].getRect();
	}

	/**
	 * Stream order: UTF name, an ignored int, an image flag, then, if that flag is set, an int
	 * length and that many bytes, then the part count, another ignored int and the parts. An
	 * exception is printed and leaves the later fields unset.
	 */
	final void read(DataInputStream stream) {
		try {
			name = stream.readUTF();
			stream.readInt();
			hasImage = stream.readBoolean();
			if (hasImage) {
				int length = stream.readInt();
				byte[] bytes = new byte[length];
				stream.readFully(bytes);

				// jpg data and other image data are decoded differently
				if (name.endsWith("jpg")) {
					image = Picture.decodeRgb565(bytes, length);
				} else {
					image = Picture.decodeArgb(bytes, length);
				}
			}
			partCount = stream.readInt();
			stream.readInt();
			parts = new FrameRect[partCount];
			for (int k = 0; k < partCount; k++) {
				parts[k] = new FrameRect();
				parts[k].readFrom(stream, this);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	final String getName() {
		return name;
	}

	@Override
	public final String toString() {
		// Gives the name, then the picture size as width*height in brackets, or empty brackets
		// when there is no picture.
		return new StringBuilder(String.valueOf(name)).append("【")
				.append(image == null ? "" : image.getWidth() + "*" + image.getHeight())
				.append("】\n").toString();
	}
}

/*
 * Loads one animation resource from a packaged binary stream and keeps what it read: pictures per
 * model entry, parts, frame layers, optional tags and an extra sequence list. The constructor
 * stores the host, then loadFile opens the resource and hands a DataInputStream to readData, which
 * reads every field in a fixed order. loaded becomes true only when readData reaches the end
 * without an exception. Parts and frame layers are passed this object while they read. bounds
 * starts empty, is replaced by part 0's body box and then possibly by the extra list's first rect.
 */
package com.sy.animation;

import com.sy.d.animation.SequenceList;
import com.sy.display.Scale;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.resource.ResourceLoader;
import javax.microedition.resource.Logger;
import javax.microedition.graphics.Color;
import javax.microedition.graphics.Picture;
import javax.microedition.graphics.IntRect;
import javax.microedition.midlet.MIDlet;

public final class ActResource {
	private AnimationFile[] frames;
	private AnimationLayer[] frameSet;
	private AnimationNode[] parts;
	public Picture[] models;
	private boolean loaded;
	private IntRect bounds = new IntRect();
	private String resourceName;
	private int mode;
	Scale renderScale = new Scale();
	private Color colorBase = new Color(0, 0, 0, 0x100);
	private ActHost owner;
	private SequenceList extra;
	TagList tags = null;

	/**
	 * Any exception during loading is caught here, so callers learn of failure through isLoaded
	 * rather than by catching.
	 */
	private ActResource(String path, int mode, ActHost host) {
		this.owner = host;
		try {
			this.resourceName = path;
			loadFile(path, mode);
		} catch (Exception e) {
			loaded = false;
		}
	}

	static ActResource create(String name, int mode, ActHost host) {
		return new ActResource(name, mode, host);
	}

	/**
	 * Reads the version, one skipped int and the model count first; tags need version 31 or higher
	 * and the extra list needs 32 or higher.
	 */
	private final void readData(DataInputStream in, ResourceLoader loader, int mode) {
		try {
			int ver = in.readInt();
			in.readInt();
			int modelCount = in.readInt();
			frames = new AnimationFile[modelCount];
			// models is allocated only when not already set, and an AnimationFile entry is read
			// only for indexes whose picture is still null.
			if (models == null) {
				models = new Picture[modelCount];
			}
			for (int i = 0; i < modelCount; i++) {
				if (models[i] == null) {
					frames[i] = new AnimationFile();
					frames[i].read(in);
					models[i] = frames[i].getImage();
					// When the entry carries no image, the picture is fetched through the host by
					// its name with a leading slash, passing mode as the alpha argument.
					if (models[i] == null) {
						models[i] = owner.loadResource("/" + frames[i].getName(), null, mode);
					}
				}
			}
			int partSize = in.readInt();
			parts = new AnimationNode[partSize];
			for (int i = 0; i < partSize; i++) {
				parts[i] = new AnimationNode(this, i);
				parts[i].read(in);
			}
			// With no parts, bounds keeps its empty default.
			if (parts.length > 0) {
				bounds = parts[0].getBodyBox();
			}
			// Two ints and a string are read and discarded only to advance the stream to the frame
			// count.
			in.readInt();
			in.readInt();
			in.readUTF();
			int frameSize = in.readInt();//帧
			frameSet = new AnimationLayer[frameSize];
			for (int i = 0; i < frameSize; i++) {
				frameSet[i] = new AnimationLayer(in, this);
			}
			if (ver > 30) {
				if (in.readBoolean()) {
					String tagString = in.readUTF();
					// Splitting on commas means "a,b" gives two tags.
					String[] tags = tagString.split(",");
					this.tags = new TagList(tags);
				}
			}
			if (ver > 31) {
				extra = new SequenceList();
				extra.load(in, this);
				// The rect is used only when both its rectWidth and rectHeight are positive. Otherwise the bounds
				// from part 0 stay.
				IntRect rect = extra.getFirstRect();//拿到第一个帧的矩形
				if (rect != null) {
					if (rect.rectWidth > 0 && rect.rectHeight > 0) {
						bounds = rect;
					}
				}
				// A trailing boolean is read and discarded.
				in.readBoolean();
			}
			in.close();
			loaded = true;

		} catch (Exception e) {
			loaded = false;
			e.printStackTrace();
			Logger.logTrace(" ACT3 ", resourceName + "【有问题】");
		}
	}

	/**
	 * A null stream skips reading, so loaded stays at its default false.
	 */
	private final void loadFile(String path, int mode) {
		try {
			InputStream in = MIDlet.getResourceAsStream(path);
			if (in != null) {
				int size=in.available();// 获取剩余大小
				if (size < 5) {// 剩余大小不可靠时，逐字节统计实际大小后重新读取
					// Each byte read adds one to size, which started at the value available
					// returned.
					while ((in.read()) != -1) {
						size++;
					}
					byte[] bytes = new byte[size];
					in.close();
					in = MIDlet.getResourceAsStream(path);
					int got = 0, n;
					// Copies until size bytes have arrived or read returns 0 or -1.
					while (got < size && (n = in.read(bytes, got, size - got)) > 0) {
						got += n;
					}
					in.close();
					ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
					DataInputStream data = new DataInputStream(byteStream);
					readData(data, null, mode);
					data.close();
					if (size <= 0) {
						Logger.logTrace("***资源大小为0***", path);
					}
					return;
				}
				DataInputStream data = new DataInputStream(in);
				readData(data, null, mode);
				data.close();

			}
		} catch (Exception e) {
			loaded = false;
		}
	}

	/**
	 * Linear search over entry names; returns the picture at the first matching index, or null.
	 */
	public final Picture findModel(String partName) {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].getName().equals(partName)) {
				return models[i];
			}
		}
		return null;
	}

	public final IntRect getBounds() {
		return bounds.copy();
	}

	public final IntRect getRect(int frame, int part) {
		return frames[frame].getPart(part);
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final int getFrameCount() {
		return frameSet.length;
	}

	/**
	 * Returns null before frames are read or for an out-of-range index, unlike getFrameCount.
	 */
	public final AnimationLayer getFrame(int index) {
		return frameSet != null && index >= 0 && index < frameSet.length ? frameSet[index] : null;
	}

	public final AnimationNode getPart(int index) {
		// An index at or above the part count falls back to part 0, so with 3 parts index 5 gives
		// part 0.
		return index < parts.length ? parts[index] : parts[0];
	}

	public final ActHost getOwner() {
		return owner;
	}

	public final SequenceList getExtra() {
		return extra;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	public final Scale getRenderState() {
		return renderScale;
	}

	public final Color getColorBase() {
		return colorBase;
	}

}

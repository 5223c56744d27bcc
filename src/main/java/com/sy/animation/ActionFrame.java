package com.sy.animation;

import java.io.DataInputStream;
import java.io.IOException;

import com.sy.display.ScaledSprite;
import javax.microedition.graphics.Color;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;

public class ActionFrame {
	private int layer;// 图层
	private int partIndex = 0;// 偏移索引
	protected int frameIndex = 0;
	private double angle = 0;
	private IntRect bounds = new IntRect();
	private String label = "";
	protected ActResource owner;
	private boolean visible = true;
	private int version = 0;
	private int kind = 0;
	private ScaledSprite transform = new ScaledSprite();

	public ActionFrame(ActResource owner) {
		this.owner = owner;
	}

	/**
	 * Shifts the transform's bounds by the host's render position. For data versions above 1, it
	 * also moves them back by half of rectWidth and rectHeight, so 40 and 20 shift by -20 and -10.
	 */
	public final IntRect buildRect() {
		IntRect result = transform.getCurrentRegion().copy();
		result.translateByPoint(owner.getOwner().getRenderPos());
		if (version > 1) {
			result.translate(-result.rectWidth / 2, -result.rectHeight / 2);
		}
		return result;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * Mirrors another frame: the angle becomes 360 minus the other's, so 30 gives 330. The other's
	 * rectWidth is negated, while this frame keeps its own rectX.
	 */
	final void mirrorOf(ActionFrame other) {
		angle = 360.0 - other.angle;
		IntRect b = other.bounds.copy();
		b.setSize(-b.rectWidth, b.rectHeight);
		b.rectX = -bounds.rectX;
		transform.setCurrent(b);
		transform.setAngle(angle);
		transform.copyFrom(owner.getRenderState());
	}

	/**
	 * The read order is fixed. Versions below 3 store the angle as an int, later versions as a
	 * double. frameIndex must index an entry in the owner's frames and models.
	 */
	public void readFrom(DataInputStream in, int dataVer) throws IOException {
		IntPoint location = new IntPoint();
		this.version = dataVer;
		label = in.readUTF();
		bounds.readFrom(in);
		location.xCoord = in.readInt();
		location.yCoord = in.readInt();
		if (this.version < 3) {
			angle = in.readInt();
		} else {
			angle = in.readDouble();
		}
		partIndex = in.readInt();
		frameIndex = in.readInt();
		layer = in.readInt();
		// Read only to keep the stream aligned. The value is discarded.
		in.readBoolean();
		transform.setName(owner.getOwner().getName());
		transform.setLayer(layer);
		transform.setAngle(angle);
		IntRect region = owner.getRect(frameIndex, partIndex);
		transform.setOriginal(region);
		transform.setCurrent(bounds);

		// Version 0 keeps the transform's default draw type.
		if (this.version == 1) {
			transform.setDrawType(0);
		} else if (this.version > 1) {
			transform.setDrawType(2);
		}
		transform.setCompositeColor(owner.getColorBase());
		transform.copyFrom(owner.renderScale);
		
	}
	public void paint(Graphics g) {
		paintWith(g, owner.getOwner().getRenderPos(), owner.getOwner());
	}
	public void paintAt(Graphics g, IntPoint pos) {
		paintWith(g, pos, owner.getOwner());
	}

	/**
	 * A null host draws with no tint. A hidden frame draws nothing.
	 */
	public void paintWith(Graphics g, IntPoint pos, ActHost host) {
		if (visible) {
			Color color = host != null ? host.getTint() : null;
			g.drawImageEffect(owner.models[frameIndex], transform, color, pos);
		}
	}

	public final void setVisible(boolean value) {
		visible = value;
	}

	/**
	 * label, visible, version and kind are not copied. A copy therefore always starts visible
	 * with version 0, and buildRect never centres it.
	 */
	public final ActionFrame copy() {
		ActionFrame frame = new ActionFrame(owner);
		frame.partIndex = partIndex;
		frame.frameIndex = frameIndex;
		frame.angle = angle;
		frame.layer = layer;
		frame.bounds = bounds.copy();
		frame.transform.copyFrom(transform);
		return frame;
	}

	public final int getKind() {
		return kind;
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public String toString() {
		return "角度:" + angle + " " + bounds + "\n";
	}
}

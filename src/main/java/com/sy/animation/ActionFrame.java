package com.sy.animation;

import java.io.DataInputStream;
import java.io.IOException;

import com.sy.display.ScaledSprite;
import javax.microedition.graphics.h;
import javax.microedition.graphics.l;
import javax.microedition.graphics.o;
import javax.microedition.graphics.r;

public class ActionFrame {
	private int layer;// 图层
	private int offsetX = 0;// 偏移索引
	protected int frameIndex = 0;
	private double angle = 0;
	private r bounds = new r();
	private String label = "";
	protected ActResource owner;
	private boolean visible = true;
	private int version = 0;
	private int index = 0;
	private ScaledSprite transform = new ScaledSprite();

	public ActionFrame(ActResource owner) {
		this.owner = owner;
	}

	/**
	 * Shifts the transform's bounds by the host's render position. For data versions above 1, it
	 * also moves them back by half of c and d, so c=40 and d=20 shift by -20 and -10.
	 */
	public final r buildRect() {
		r result = transform.getBounds().c();
		result.a(owner.getOwner().getRenderPos());
		if (version > 1) {
			result.a(-result.c / 2, -result.d / 2);
		}
		return result;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Mirrors another frame: the angle becomes 360 minus the other's, so 30 gives 330. The other's
	 * c is negated, while this frame keeps its own a.
	 */
	final void applyRotation(ActionFrame other) {
		angle = 360.0 - other.angle;
		r b = other.bounds.c();
		b.c(-b.c, b.d);
		b.a = -bounds.a;
		transform.setBounds(b);
		transform.setAngle(angle);
		transform.copyFrom(transform.getScale());
	}

	/**
	 * The read order is fixed. Versions below 3 store the angle as an int, later versions as a
	 * double. frameIndex must index an entry in the owner's frames and models.
	 */
	public void readFrom(DataInputStream in, int dataVer) throws IOException {
		o location = new o();
		this.version = dataVer;
		label = in.readUTF();
		bounds.a(in);
		location.a = in.readInt();
		location.b = in.readInt();
		if (this.version < 3) {
			angle = in.readInt();
		} else {
			angle = in.readDouble();
		}
		offsetX = in.readInt();
		frameIndex = in.readInt();
		layer = in.readInt();
		// Read only to keep the stream aligned. The value is discarded.
		in.readBoolean();
		transform.setName(owner.getOwner().getName());
		transform.setLayer(layer);
		transform.setAngle(angle);
		r region = owner.getRect(frameIndex, offsetX);
		transform.setRegion(region);
		transform.setBounds(bounds);

		// Version 0 keeps the transform's default draw type.
		if (this.version == 1) {
			transform.setDrawType(0);
		} else if (this.version > 1) {
			transform.setDrawType(2);
		}
		transform.setColor(owner.getColorBase());
		transform.copyFrom(owner.tweens);
		
	}
	public void paint(l g) {
		paintWith(g, owner.getOwner().getRenderPos(), owner.getOwner());
	}
	public void paintAt(l g, o pos) {
		paintWith(g, pos, owner.getOwner());
	}

	/**
	 * A null host draws with no tint. A hidden frame draws nothing.
	 */
	public void paintWith(l g, o pos, ActHost tint) {
		if (visible) {
			h color = tint != null ? tint.getTint() : null;
			g.a(owner.models[frameIndex], transform, color, pos);
		}
	}

	public final void setVisible(boolean value) {
		visible = value;
	}

	/**
	 * label, visible, version and index are not copied. A copy therefore always starts visible
	 * with version 0, and buildRect never centres it.
	 */
	public final ActionFrame copy() {
		ActionFrame frame = new ActionFrame(owner);
		frame.offsetX = offsetX;
		frame.frameIndex = frameIndex;
		frame.angle = angle;
		frame.layer = layer;
		frame.bounds = bounds.c();
		frame.transform.copyFrom(transform);
		return frame;
	}

	public final int getIndex() {
		return index;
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

/*
 * Reads a number-display frame from a stream and draws an int value with a DigitRenderer built
 * from the owner's model at frameIndex. readFrom must run first, because it sets the value, the
 * draw offset and the renderer that paintAt uses. setValue changes what the next paint shows
 * without reading the frame again.
 */
package com.sy.element;

import com.sy.animation.ActHost;
import com.sy.animation.ActResource;
import com.sy.animation.ActionFrame;

import java.io.DataInputStream;

import javax.microedition.graphics.DigitRenderer;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;

public final class NumberElement extends ActionFrame {

	private DigitRenderer image;
	private IntPoint offset;
	private int value;
	private int align;
	private int minDigits;

	public NumberElement(ActResource resource) {
		super(resource);
		this.align = 0;
		this.minDigits = 0;
	}

	@Override
	public final void readFrom(DataInputStream dis, int id) {
		// Any exception while reading is printed and swallowed, so callers are not told. Fields
		// set before the failure keep their new values.
		try {
			super.readFrom(dis, id);
			// After the base data: an unused int, then value, align and minDigits.
			dis.readInt();
			this.value = dis.readInt();
			this.align = dis.readInt();
			this.minDigits = dis.readInt();
			// The offset starts at the frame rect's location. For example, a rect at (10, 5) that
			// is 40 wide, with align 1, draws from (30, 5).
			IntRect rect = this.buildRect();
			this.offset = rect.getLocation();
			// Align 1 shifts the offset by rect.rectWidth / 2 and align 2 by rect.rectWidth. Any other value
			// leaves it unshifted.
			switch (this.align) {
			case 1: {
				this.offset.translate(rect.rectWidth / 2, 0);
				break;
			}
			case 2: {
				this.offset.translate(rect.rectWidth, 0);
			}
			}

			this.image = new DigitRenderer(this.owner.models[this.frameIndex], this.align);
			// A negative minDigits skips the image.setMinDigits call.
			if (this.minDigits >= 0) {
				this.image.setMinDigits(this.minDigits);
			}

			this.image.setAlignment(this.align);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void paintAt(Graphics g, IntPoint pos) {
		// The draw point is offset plus pos. For example, offset (30, 5) and pos (100, 200) draw
		// at (130, 205).
		IntPoint p = this.offset.copy();
		p.addPoint(pos);
		this.image.drawNumber(g, p.xCoord, p.yCoord, this.value);
	}

	@Override
	public final void paintWith(Graphics g, IntPoint pos, ActHost host) {
		// host is not used here, so drawing matches paintAt exactly.
		this.paintAt(g, pos);
	}

	public final void setValue(int value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return "NumberElement [value=" + this.value + ", align=" + this.align + ", showNum=" + this.minDigits + "]";
	}
}

package com.sy.element;

import com.sy.animation.ActHost;
import com.sy.animation.ActResource;
import com.sy.animation.ActionFrame;

import java.io.DataInputStream;

import javax.microedition.graphics.d;
import javax.microedition.graphics.l;
import javax.microedition.graphics.o;
import javax.microedition.graphics.r;

/**
 * Frame that draws an integer value through an image built from the owner's model.
 */
public final class NumberElement extends ActionFrame {

	private d image;
	private o offset;
	private int value;
	private int align;
	private int showNum2;

	public NumberElement(ActResource resource) {
		super(resource);
		this.align = 0;
		this.showNum2 = 0;
	}

	@Override
	public final void readFrom(DataInputStream dis, int id) {
		try {
			super.readFrom(dis, id);
			// After the base data: an unused int, then value, align and showNum2.
			dis.readInt();
			this.value = dis.readInt();
			this.align = dis.readInt();
			this.showNum2 = dis.readInt();
			r rect = this.buildRect();
			this.offset = rect.b();
			// Align 1 shifts the offset by rect.c / 2 and align 2 by rect.c. Any other value
			// leaves it unshifted.
			switch (this.align) {
			case 1: {
				this.offset.a(rect.c / 2, 0);
				break;
			}
			case 2: {
				this.offset.a(rect.c, 0);
			}
			}

			this.image = new d(this.owner.models[this.frameIndex], this.align);
			// A negative showNum2 skips the image.b call.
			if (this.showNum2 >= 0) {
				this.image.b(this.showNum2);
			}

			this.image.a(this.align);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void paintAt(l g, o pos) {
		o p = this.offset.b();
		p.b(pos);
		this.image.a(g, p.a, p.b, this.value);
	}

	@Override
	public final void paintWith(l g, o pos, ActHost host) {
		this.paintAt(g, pos);
	}

	public final void setValue(int value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return "NumberElement [value=" + this.value + ", align=" + this.align + ", showNum=" + this.showNum2 + "]";
	}
}

package com.sy.element;

import com.sy.animation.ActResource;
import com.sy.animation.ActionFrame;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.graphics.l;
import javax.microedition.graphics.m;
import javax.microedition.graphics.o;
import javax.microedition.graphics.q;
import javax.microedition.graphics.r;

/**
 * Frame that draws a shape built from the rectangle and the owner's model.
 */
public final class PathElement extends ActionFrame {

	private q shape;
	o transform4;
	
	public PathElement(ActResource resource) {
		super(resource);
		this.transform4 = new o();
	}

	public final void setSize(double width, double height) {
		this.shape.a(width, height);
	}

	@Override
	public final void readFrom(DataInputStream dis, int id) throws IOException {
		super.readFrom(dis, id);
		// Two unused ints follow the base data.
		dis.readInt();
		dis.readInt();
		this.shape = new q();
		Object p1 = this.buildRect();
		this.transform4 = ((r) p1).b();
		this.shape.a(this.buildRect().b());
		m pic = owner.models[this.frameIndex];
		this.shape.a(pic);
	}

	 @Override
	 public final void paint(l g)
	    {
	        // Tolerates a call before readFrom; paintAt has no such check.
	        if (shape != null) {
	            shape.a(g);
	        }
	    }

	@Override
	public final void paintAt(l g, o pos) {
		// The shape gets its position from transform4 and pos on every paint, before drawing.
		o p = this.transform4.b();
		p.b(pos);
		this.shape.a(p);
		this.shape.a(g);
	}
}

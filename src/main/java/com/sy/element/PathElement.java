/*
 * Shows one picture from the owner's models through an ImageView placed at the frame rect's
 * location. The shape is created in readFrom, so setSize and paintAt need readFrom to have run;
 * paint checks for a null shape instead. paintAt moves the shape relative to pos each time, and
 * paint draws it wherever the last offset left it.
 */
package com.sy.element;

import com.sy.animation.ActResource;
import com.sy.animation.ActionFrame;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.Picture;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.ImageView;

public final class PathElement extends ActionFrame {

	private ImageView shape;
	IntPoint location;
	
	public PathElement(ActResource resource) {
		super(resource);
		this.location = new IntPoint();
	}

	public final void setSize(double width, double height) {
		this.shape.setScale(width, height);
	}

	@Override
	public final void readFrom(DataInputStream dis, int id) throws IOException {
		super.readFrom(dis, id);
		// Two ints after the base data are read and discarded to keep the stream in step.
		dis.readInt();
		dis.readInt();
		this.shape = new ImageView();
		this.location = this.buildRect().getLocation();
		this.shape.setOffset(this.buildRect().getLocation());
		Picture pic = owner.models[this.frameIndex];
		this.shape.setImage(pic);
	}

	 @Override
	 public final void paint(Graphics g)
	    {
	        if (shape != null) {
	            shape.draw(g);
	        }
	    }

	@Override
	public final void paintAt(Graphics g, IntPoint pos) {
		// The shape gets its position from location and pos on every paint, before drawing.
		IntPoint p = this.location.copy();
		p.addPoint(pos);
		this.shape.setOffset(p);
		this.shape.draw(g);
	}
}

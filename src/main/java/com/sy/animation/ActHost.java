package com.sy.animation;

import javax.microedition.resource.c;
import javax.microedition.graphics.h;
import javax.microedition.graphics.m;
import javax.microedition.graphics.o;

/**
 * Supplies the render position, fallback model loading, a name and a tint to the loaded animation.
 */
public interface ActHost {
	public abstract o getRenderPos();

	public abstract m loadResource(String path, c loader, int ver);

	public abstract String getName();

	public abstract h getTint();
}

/*
 * Callbacks an animation resource uses on the object it belongs to: its render position, name and
 * tint, plus loading a picture by path, loader and alpha.
 */
package com.sy.animation;

import javax.microedition.resource.ResourceLoader;
import javax.microedition.graphics.Color;
import javax.microedition.graphics.Picture;
import javax.microedition.graphics.IntPoint;

public interface ActHost {
	public abstract IntPoint getRenderPos();

	public abstract Picture loadResource(String path, ResourceLoader loader, int alpha);

	public abstract String getName();

	public abstract Color getTint();
}

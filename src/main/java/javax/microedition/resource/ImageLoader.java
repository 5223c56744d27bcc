package javax.microedition.resource;

import javax.microedition.graphics.Picture;

/**
 * Loads a packaged image by its J2ME path.
 */
public final class ImageLoader {

	/** The image, or null when the file is absent or can't be decoded. */
	public static Picture load(String path) {
		Picture picture = Picture.loadAsset(path);
		return picture.getBitmap() != null ? picture : null;
	}
}

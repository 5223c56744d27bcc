/*
 * Wraps an Android Bitmap as a drawable image. A Picture can be created blank, decoded from an
 * asset or from bytes, or cropped from another Picture. Drawing into it goes through an
 * AndroidGraphics made on first request. Blank pictures try ARGB_8888 and then RGB_565, cropped
 * ones use ARGB_4444, and width and height read 0 when there is no bitmap.
 */
package javax.microedition.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sy.display.AndroidGraphics;
import javax.microedition.midlet.MIDlet;

public final class Picture {
    private AndroidGraphics graphics;
    public static final BitmapFactory.Options argbOptions = new BitmapFactory.Options();
    public static final BitmapFactory.Options rgb565Options = new BitmapFactory.Options();
    
    private int alpha = 0;
    private Bitmap bitmap;

    public Picture() {
    }
    
    private Picture(int width, int height) {
        try {
            // If ARGB_8888 creation throws an Exception, RGB_565 is tried. If that also throws,
            // bitmap stays null and getWidth and getHeight report 0.
            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            try {
                this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            } catch (Exception e1) {
            	System.out.println("image有问题");
            }
        }
    }

    private Picture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    public static Picture create(int width, int height) {
        return new Picture(width, height);
    }

    public static Picture loadAsset(String path) {
        Picture image = new Picture();
        // BitmapFactory.decodeStream returns null for data it cannot decode, which leaves a
        // picture of size 0.
        image.bitmap = BitmapFactory.decodeStream(MIDlet.getResourceAsStream(path));
        return image;
    }

    /**
     * Copies a width by height block that starts at column x of row y. The stride equals width, so
     * the rows pack tightly. For example, x=16, y=0, width=16, height=32 reads columns 16 to 31 of
     * rows 0 to 31.
     */
    public static Picture crop(Picture source, int x, int y, int width, int height) {
        int[] pixels = new int[width * height];
        source.bitmap.getPixels(pixels, 0, width, x, y, width, height);
        return fromPixels(pixels, width, height);
    }
    
    public static Picture decodeArgb(byte[] data, int len) {
        // argbOptions is a shared static, set again on each call; its preferred config stays at
        // the platform default.
        argbOptions.inPurgeable = true;
        argbOptions.inInputShareable = true;
        return new Picture(BitmapFactory.decodeByteArray(data, 0, len, argbOptions));
    }
    
    private static Picture fromPixels(int[] pixels, int width, int height) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_4444);
        } catch (Exception e) {
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_4444);
        }
        return new Picture(bitmap);
    }

    public static Picture decodeRgb565(byte[] data, int len) {
        rgb565Options.inPurgeable = true;
        rgb565Options.inInputShareable = true;
        // RGB_565 has no alpha channel and takes 2 bytes per pixel instead of 4.
        rgb565Options.inPreferredConfig = Bitmap.Config.RGB_565;
        return new Picture(BitmapFactory.decodeByteArray(data, 0, len, rgb565Options));
    }

    public final Graphics getGraphics() {
        // The AndroidGraphics is made once and reused, so every draw through it goes to the bitmap
        // present at the first call.
        if (this.graphics != null) {
            return this.graphics;
        }
        this.graphics = new AndroidGraphics(this.bitmap);
        return this.graphics;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final int getWidth() {
    	return this.bitmap == null ? 0 : this.bitmap.getWidth();
    }
    
    @Override
    public final Object clone() {
        // The new Picture shares this Bitmap rather than copying its pixels. Its graphics starts
        // unset and its alpha starts at 0.
        return new Picture(this.bitmap);
    }

    public final int getHeight() {
    	return this.bitmap == null ? 0 : this.bitmap.getHeight();
    }
}

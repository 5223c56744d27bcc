/*
 * Draws one Picture at an offset, clipped to a width scaled by scaleX over scaleY but never wider
 * than the image, then resets the clip.
 */
package javax.microedition.graphics;

public final class ImageView {
    private Picture image;
    IntPoint offset = new IntPoint();
    private int imageWidth;
    private double scaleX = 1.0d;
    private double scaleY = 1.0d;

    public final void setScale(double scaleX, double scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public final void draw(Graphics graphics) {
        // With scaleX 0.5, scaleY 1 and width 100 the clip width is 50; any ratio above 1 is
        // capped at the full width.
        int scaledWidth = (int) (this.scaleX * this.imageWidth / this.scaleY);
        int clipWidth = this.imageWidth;
        if (scaledWidth <= clipWidth) {
            clipWidth = scaledWidth;
        }
        if (this.image != null) {
            graphics.clipRect(this.offset.xCoord, this.offset.yCoord, clipWidth, this.image.getHeight());
            graphics.drawImageAt(this.image, this.offset);
        }
        // The clip is reset to a 2000 by 2000 area even when no image is set.
        graphics.clipRect(0, 0, 2000, 2000);
    }

    public final void setImage(Picture image) {
        this.image = image;
        // The image must be non-null here; its width is cached for draw.
        this.imageWidth = this.image.getWidth();
    }

    public final void setOffset(IntPoint point) {
        this.offset.setCoords(point.xCoord, point.yCoord);
    }
}

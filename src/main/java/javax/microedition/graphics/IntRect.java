/*
 * A mutable integer rectangle that can be read from a stream, moved, copied, and painted with an
 * optional label. Reading fills all four fields in a fixed order, and painting sets the color
 * first.
 */
package javax.microedition.graphics;

import java.io.DataInputStream;
import java.io.IOException;

public final class IntRect {
	
    public int rectX;
    public int rectY;
    public int rectWidth;
    public int rectHeight;

    public final int getRight() {
        // An x of 10 and a width of 5 give 15.
        return this.rectX + this.rectWidth;
    }

    public final void translate(int dx, int dy) {
        this.rectX += dx;
        this.rectY += dy;
    }

    public final void readFrom(DataInputStream in) throws IOException {
        // The stream holds x, y, width and height as 4-byte big-endian ints, 16 bytes in all. A
        // short stream throws EOFException, and any fields read before that keep their new values.
        this.rectX = in.readInt();
        this.rectY = in.readInt();
        this.rectWidth = in.readInt();
        this.rectHeight = in.readInt();
    }

    /**
     * Calls fill(color), then paints the rectangle shifted by (dx, dy). The label is drawn at the
     * shifted top-left with anchor 0, and only when label is non-null.
     */
    public final void drawTo(Graphics graphics, int dx, int dy, int color, String label) {
        graphics.fill(color);
        graphics.fillRect(this.rectX + dx, this.rectY + dy, this.rectWidth, this.rectHeight);
        if (label != null) {
            graphics.drawStringAt(label, this.rectX + dx, this.rectY + dy, 0);
        }
    }

    public final void translateByPoint(IntPoint offset) {
        translate(offset.xCoord, offset.yCoord);
    }

    public final IntPoint getLocation() {
        // Returns a new point, so changing it does not move the rectangle.
        return new IntPoint(this.rectX, this.rectY);
    }

    public final void setLocation(int x, int y) {
        this.rectX = x;
        this.rectY = y;
    }

    public final IntRect copy() {
        // Copies the four ints into a new IntRect; clone also goes through here.
        return new IntRect(this.rectX, this.rectY, this.rectWidth, this.rectHeight);
    }

    public final void setSize(int width, int height) {
        this.rectWidth = width;
        this.rectHeight = height;
    }

    public IntRect(int x, int y, int width, int height) {
        this.rectX = x;
        this.rectY = y;
        this.rectWidth = width;
        this.rectHeight = height;
    }

    public IntRect() {
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final String toString() {
        return "Rectangle[x=" + this.rectX + ",y=" + this.rectY + ",width=" + this.rectWidth + ",height=" + this.rectHeight + "]";
    }
}

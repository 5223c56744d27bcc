package javax.microedition.graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Mutable rectangle. getRight is exclusive: x 10 with width 5 gives 15.
 */
public final class IntRect {
	
    public int rectX;
    public int rectY;
    public int rectWidth;
    public int rectHeight;

    public final int getRight() {
        return this.rectX + this.rectWidth;
    }

    public final void translate(int i, int i2) {
        this.rectX += i;
        this.rectY += i2;
    }

    /**
     * Reads four big-endian ints in the order x, y, width, height, which is 16 bytes. Throws
     * EOFException if the stream ends early.
     */
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        this.rectX = dataInputStream.readInt();
        this.rectY = dataInputStream.readInt();
        this.rectWidth = dataInputStream.readInt();
        this.rectHeight = dataInputStream.readInt();
    }

    /**
     * Calls fill(i3), then paints the rectangle shifted by (i, i2). The label is drawn at the
     * shifted top-left with anchor 0, and only when str is non-null.
     */
    public final void drawTo(Graphics graphics, int i, int i2, int i3, String str) {
        graphics.fill(i3);
        graphics.fillRect(this.rectX + i, this.rectY + i2, this.rectWidth, this.rectHeight);
        if (str != null) {
            graphics.drawStringAt(str, this.rectX + i, this.rectY + i2, 0);
        }
    }

    public final void translateByPoint(IntPoint zPoint) {
        translate(zPoint.xCoord, zPoint.yCoord);
    }

    /**
     * Returns a new point, so changing it does not move the rectangle.
     */
    public final IntPoint getLocation() {
        return new IntPoint(this.rectX, this.rectY);
    }

    public final void setLocation(int i, int i2) {
        this.rectX = i;
        this.rectY = i2;
    }

    public final IntRect copy() {
        return new IntRect(this.rectX, this.rectY, this.rectWidth, this.rectHeight);
    }

    public final void setSize(int i, int i2) {
        this.rectWidth = i;
        this.rectHeight = i2;
    }

    public IntRect(int i, int i2, int i3, int i4) {
        this.rectX = i;
        this.rectY = i2;
        this.rectWidth = i3;
        this.rectHeight = i4;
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

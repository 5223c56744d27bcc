package javax.microedition.graphics;

/**
 * Mutable integer point. Most operations change it in place; copy() gives an independent one.
 */
public final class IntPoint {
    public int xCoord;
    public int yCoord;

    /**
     * Euclidean distance, e.g. (0,0) to (3,4) is 5.0. The squares are summed in int, so very large
     * deltas overflow before the root.
     */
    public final double distanceTo(IntPoint zPoint) {
        int i = zPoint.xCoord - this.xCoord;
        int i2 = zPoint.yCoord - this.yCoord;
        return Math.sqrt((i * i) + (i2 * i2));
    }

    public final void translate(int i, int i2) {
        this.xCoord += i;
        this.yCoord += i2;
    }

    public final void translateBy(IntDimension zSize) {
        translate(zSize.width, zSize.height);
    }

    public final boolean isZero() {
        return this.xCoord == 0 && this.yCoord == 0;
    }

    public final IntPoint copy() {
        return new IntPoint(this.xCoord, this.yCoord);
    }

    public final void setCoords(int i, int i2) {
        this.xCoord = i;
        this.yCoord = i2;
    }

    public final void addPoint(IntPoint zPoint) {
        translate(zPoint.xCoord, zPoint.yCoord);
    }

    public final void assignFrom(IntPoint zPoint) {
        setCoords(zPoint.xCoord, zPoint.yCoord);
    }

    public IntPoint(int i, int i2) {
        this.xCoord = i;
        this.yCoord = i2;
    }

    public IntPoint() {
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final String toString() {
        return "ZPoint(" + this.xCoord + "," + this.yCoord + ")";
    }
}

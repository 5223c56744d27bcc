/*
 * A mutable integer point with in-place translation, copying and straight-line distance.
 */
package javax.microedition.graphics;

public final class IntPoint {
    public int xCoord;
    public int yCoord;

    public final double distanceTo(IntPoint other) {
        int dx = other.xCoord - this.xCoord;
        int dy = other.yCoord - this.yCoord;
        // The squares are summed as int before the root: (0,0) to (3,4) gives sqrt(9+16) = 5.0.
        return Math.sqrt((dx * dx) + (dy * dy));
    }

    public final void translate(int dx, int dy) {
        this.xCoord += dx;
        this.yCoord += dy;
    }

    public final void translateBy(IntDimension size) {
        translate(size.width, size.height);
    }

    public final boolean isZero() {
        return this.xCoord == 0 && this.yCoord == 0;
    }

    public final IntPoint copy() {
        return new IntPoint(this.xCoord, this.yCoord);
    }

    public final void setCoords(int x, int y) {
        this.xCoord = x;
        this.yCoord = y;
    }

    /**
     * Treats the other point as an offset: (1,2) plus (3,4) becomes (4,6).
     */
    public final void addPoint(IntPoint point) {
        translate(point.xCoord, point.yCoord);
    }

    public final void assignFrom(IntPoint point) {
        setCoords(point.xCoord, point.yCoord);
    }

    public IntPoint(int x, int y) {
        this.xCoord = x;
        this.yCoord = y;
    }

    public IntPoint() {
    }

    @Override
    public final Object clone() {
        // Returns a new IntPoint through copy, so changing the result leaves this point as it was.
        return copy();
    }

    @Override
    public final String toString() {
        return "ZPoint(" + this.xCoord + "," + this.yCoord + ")";
    }
}

/*
 * A mutable float point that can be moved by floats or by a FloatDimension, and converted to and
 * from IntPoint.
 */
package javax.microedition.graphics;

public final class FloatPoint {
    public float floatX;
    public float floatY;

    public final IntPoint toPoint() {
        // Math.round rounds halves upward, so (1.5, -1.5) becomes (2, -1).
        return new IntPoint(Math.round(this.floatX), Math.round(this.floatY));
    }

    public final void translateFloat(float dx, float dy) {
        this.floatX += dx;
        this.floatY += dy;
    }

    public final void translateByFloat(FloatDimension offset) {
        translateFloat(offset.width, offset.height);
    }

    public final void assignFrom(IntPoint point) {
        this.floatX = point.xCoord;
        this.floatY = point.yCoord;
    }

    public FloatPoint() {
    }

    public FloatPoint(IntPoint point) {
        this.floatX = point.xCoord;
        this.floatY = point.yCoord;
    }

    @Override
    public final String toString() {
        return "ZPointFloat(" + this.floatX + "," + this.floatY + ")";
    }
}

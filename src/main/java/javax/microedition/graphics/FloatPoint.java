package javax.microedition.graphics;

public final class FloatPoint {
    public float floatX;
    public float floatY;

    /**
     * Math.round rounds halves upward, so 1.5 becomes 2 and -1.5 becomes -1.
     */
    public final IntPoint toPoint() {
        return new IntPoint(Math.round(this.floatX), Math.round(this.floatY));
    }

    public final void translateFloat(float f, float f2) {
        this.floatX += f;
        this.floatY += f2;
    }

    public final void translateByFloat(FloatDimension pointFloat) {
        translateFloat(pointFloat.width, pointFloat.height);
    }

    /**
     * Converting int to float is exact only up to 2^24 in magnitude.
     */
    public final void assignFrom(IntPoint zPoint) {
        float f = zPoint.xCoord;
        float f2 = zPoint.yCoord;
        this.floatX = f;
        this.floatY = f2;
    }

    public FloatPoint() {
    }

    public FloatPoint(IntPoint zPoint) {
        this.floatX = zPoint.xCoord;
        this.floatY = zPoint.yCoord;
    }

    @Override
    public final String toString() {
        return "ZPointFloat(" + this.floatX + "," + this.floatY + ")";
    }
}

package javax.microedition.graphics;

/**
 * A 2-D affine transform (m00 m01 m02 / m10 m11 m12), with the conventions of
 * java.awt.geom.AffineTransform. Graphics hands it out and takes it back as the paint state.
 */
public final class PaintState {
    private double m00, m10, m01, m11, m02, m12;

    /**
     * The identity transform.
     */
    public PaintState() {
        m00 = 1.0;
        m11 = 1.0;
    }

    /**
     * Reads m00, m10, m01, m11 and, when more than five values are given, m02, m12.
     */
    public PaintState(float[] flat) {
        m00 = flat[0];
        m10 = flat[1];
        m01 = flat[2];
        m11 = flat[3];
        if (flat.length > 5) {
            m02 = flat[4];
            m12 = flat[5];
        }
    }

    /**
     * Returns a new inverse transform; throws when the determinant is 0.
     */
    public PaintState createInverse() {
        double det = m00 * m11 - m01 * m10;
        if (Math.abs(det) <= Double.MIN_VALUE) {
            throw new ArithmeticException("Determinant is " + det);
        }
        PaintState inverse = new PaintState();
        inverse.m00 = m11 / det;
        inverse.m10 = -m10 / det;
        inverse.m01 = -m01 / det;
        inverse.m11 = m00 / det;
        inverse.m02 = (m01 * m12 - m11 * m02) / det;
        inverse.m12 = (m10 * m02 - m00 * m12) / det;
        return inverse;
    }

    /**
     * Writes m00, m10, m01, m11 and, when the array holds more than five values, m02, m12.
     */
    public void getMatrix(double[] flat) {
        flat[0] = m00;
        flat[1] = m10;
        flat[2] = m01;
        flat[3] = m11;
        if (flat.length > 5) {
            flat[4] = m02;
            flat[5] = m12;
        }
    }

    /**
     * Concatenates a rotation by theta radians about (x, y): this = this * T(x,y) * R(theta) * T(-x,-y).
     * Positive theta turns +x toward +y.
     */
    public void rotate(double theta, double x, double y) {
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        // Translation part of T(x,y) * R(theta) * T(-x,-y).
        double tx = x - cos * x + sin * y;
        double ty = y - sin * x - cos * y;
        double n00 = m00 * cos + m01 * sin;
        double n01 = m01 * cos - m00 * sin;
        double n10 = m10 * cos + m11 * sin;
        double n11 = m11 * cos - m10 * sin;
        m02 = m00 * tx + m01 * ty + m02;
        m12 = m10 * tx + m11 * ty + m12;
        m00 = n00;
        m01 = n01;
        m10 = n10;
        m11 = n11;
    }
}

package javax.microedition.graphics;

/**
 * ARGB 颜色
 */
public final class Color {

    /**
     * These shared instances can change: copyFrom on one of them changes it for every user.
     */
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color SILVER = new Color(192, 192, 192);
    public static final Color GRAY = new Color(128, 128, 128);
    public static final Color DARK_GRAY = new Color(64, 64, 64);
    public static final Color BLACK = new Color(0, 0, 0);

    public static final Color RED = new Color(255, 0, 0);
    public static final Color PINK = new Color(255, 175, 175);
    public static final Color ORANGE = new Color(255, 200, 0);
    public static final Color YELLOW = new Color(255, 255, 0);
    public static final Color GREEN = new Color(0, 255, 0);
    public static final Color MAGENTA = new Color(255, 0, 255);
    public static final Color CYAN = new Color(0, 255, 255);
    public static final Color BLUE = new Color(0, 0, 255);

    /**
     * 无效的颜色定义
     */
    private boolean invalid = true;

    /**
     * argb值
     */
    int argb;

    /**
     * 以RGB创建不透明的颜色
     *
     */
    public Color(int red, int green, int blue) {
        this(red, green, blue, 255);
    }

    /**
     * 以RGB和透明度创建颜色；分量超出0~255时颜色无效
     *
     */
    public Color(int red, int green, int blue, int alpha) {
        invalid = false;
        // Packed as 0xAARRGGBB before any range check, so out-of-range input still yields a value
        // and only isInvalid marks it. For example, alpha 128 with red 255 gives 0x80FF0000.
        argb = (alpha << 24 | red << 16 | green << 8 | blue);
        String err = "";
        if (alpha < 0 || alpha > 255) {
            invalid = true;
            err += " Alpha";
        }
        if (red < 0 || red > 255) {
            invalid = true;
            err += " Red";
        }
        if (green < 0 || green > 255) {
            invalid = true;
            err += " Green";
        }
        if (blue < 0 || blue > 255) {
            invalid = true;
            err += " Blue";
        }
    }

    /**
     * copies the contents of <i>c</i> into this color;
     * does nothing if <i>c</i> is null.
     */
    public final void copyFrom(Color c) {
        if (null != c) {
            invalid = c.invalid;
            argb = c.argb;
        }
    }

    /**
     * Retrieves whether the definition of this color is
     * invalid.
     */
    public final boolean isInvalid() {
        return invalid;
    }


    /**
     * returns the ARGB int value of this color
     */
    public final int getArgb() {
        return argb;
    }

    /**
     * Indicates whether some other object is
     * "equal to" this one.
     *
     * @param obj the reference object with which
     *            to compare.
     * @return true if this object is the same
     * as the obj argument <code>false</code>
     * otherwise.
     */
    @Override
    public final boolean equals(Object obj) {
        // Compares only the packed bits, so a valid and an invalid color with equal argb are
        // equal. This matches hashCode.
        return (obj instanceof Color) && (((Color) obj).argb == argb);
    }

    /**
     * Returns a hash code for this color.
     *
     * @return a hash code value for this color.
     */
    @Override
    public final int hashCode() {
        return argb;
    }

    @Override
    public final String toString() {
        // Alpha is left out of the text.
        int r = (argb >> 16) & 255;
        int g = (argb >> 8) & 255;
        int b = (argb >> 0) & 255;

        return new StringBuilder(String.valueOf(getClass().getName()))
                .append("[r=").append(r).append(",g=").append(g).append(",b=").append(b)
                .append("]").toString();
    }

}

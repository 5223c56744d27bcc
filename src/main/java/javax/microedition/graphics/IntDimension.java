package javax.microedition.graphics;

/**
 * 整数的宽和高
 *
 */
public final class IntDimension {

	/**
	 * Public and mutable. Nothing keeps the values non-negative.
	 */
	public int width, height;

	public IntDimension() { }

	public IntDimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Sets the size of this <code>Dimension</code> object to
	 * <code>(width, height)</code>, rounded up.
	 *
	 * @param width width of the rectangle.
	 * @param height height of the rectangle.
	 */
	public final void setSize(double width, double height) {
		// Rounds up: 2.1 becomes 3, and -2.9 becomes -2.
		this.width = (int)Math.ceil(width);
		this.height = (int)Math.ceil(height);
	}

	/**
	 * Returns the String representation of this <code>Dimension</code>'s values.
	 *
	 * @return  a string representation of this <code>Dimension</code> object.
	 */
	@Override
	public final String toString() {
		return "ZDimension("+width+","+height+")";
	}
}

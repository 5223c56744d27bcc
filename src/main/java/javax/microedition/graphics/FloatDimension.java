package javax.microedition.graphics;

public final class FloatDimension {

	public float width, height;

	/**
	 * Constructor
	 */
	public FloatDimension() { }

	public FloatDimension(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * 转换成IntDimension
	 * @return
	 */
	public final IntDimension toIntDimension() {
		// Truncates toward zero, unlike setSize: 2.9 becomes 2, and -2.9 becomes -2.
		return new IntDimension((int)width, (int)height);
	}

	/**
	 * Sets the size of this <code>Dimension</code> object to
	 * <code>(width, height)</code>, rounded up.
	 *
	 * @param width Float number of width of the rectangle.
	 * @param height Float number of height of the rectangle.
	 */
	public final void setSize(float width, float height) {
		// Stores whole numbers only: 2.1f becomes 3.0f, and -2.9f becomes -2.0f.
		this.width = (float)Math.ceil(width);
		this.height = (float)Math.ceil(height);
	}

	/**
	 * Returns the String representation of this <code>Dimension</code>'s values.
	 *
	 * @return  a string representation of this <code>Dimension</code> object.
	 */
	@Override
	public final String toString() {
		return "ZDimensionFloat("+width+","+height+")";
	}
}

/*
 * Stores a heading in degrees and a length, and converts them to x and y components with cosine
 * and sine.
 */
package javax.microedition.vector;

import javax.microedition.graphics.FloatDimension;

/**
 * A vector given by angle (degrees: 0 = +x, 90 = +y, down) and length.
 */
public final class PolarVector {
	private double angle;
	private float length;

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public double getAngle() {
		return angle;
	}

	public FloatDimension toDimension() {
		double radians = Math.toRadians(angle);
		// Angle 90 with length 2 gives about (0, 2).
		return new FloatDimension((float) (length * Math.cos(radians)), (float) (length * Math.sin(radians)));
	}
}

package javax.microedition.vector;

import javax.microedition.graphics.FloatDimension;
import javax.microedition.graphics.IntPoint;

/**
 * A move from a start point towards an end point in steps of a given length.
 * Angles in degrees: 0 = +x, 90 = +y (down).
 */
public final class StepVector {
	private final IntPoint start = new IntPoint();
	private final IntPoint end = new IntPoint();
	private float step;

	public void setStart(IntPoint point) {
		start.assignFrom(point);
	}

	public void setEnd(IntPoint point) {
		end.assignFrom(point);
	}

	public void setStep(float step) {
		this.step = step;
	}

	public IntPoint getEnd() {
		return end;
	}

	/** One step towards the end, not clamped to the distance left; (0,0) when start = end. */
	public FloatDimension getStep() {
		double length = start.distanceTo(end);
		if (length == 0) {
			return new FloatDimension(0, 0);
		}
		return new FloatDimension((float) (step * (end.xCoord - start.xCoord) / length),
				(float) (step * (end.yCoord - start.yCoord) / length));
	}

	/** The direction from start to end, in [0, 360). */
	public double getAngle() {
		double angle = Math.toDegrees(Math.atan2(end.yCoord - start.yCoord, end.xCoord - start.xCoord));
		return angle < 0 ? angle + 360 : angle;
	}
}

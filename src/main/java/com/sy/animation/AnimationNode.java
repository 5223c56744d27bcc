/*
 * One pose of an animation resource: a list of drawable components plus body, attack and touch
 * boxes, all read from a stream in one pass by read. update paints each component according to the
 * kind stored at read time, while hitTest and getHitCenter place touch boxes at the owner's render
 * position. copy builds a horizontally mirrored twin. The owning ActResource supplies the
 * animation whose render position offsets the boxes.
 */
package com.sy.animation;

import java.io.DataInputStream;
import java.io.IOException;

import com.sy.element.NumberElement;
import com.sy.element.PathElement;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;
import javax.microedition.resource.Logger;

public final class AnimationNode {
	private IntRect[] touchBoxes;
	private IntRect[] attackBoxes;
	private IntRect[] bodyBoxes;
	/**
	 * Parallel to touchBoxes; filled only for data version above 2, otherwise left at 0.
	 */
	private int[] hitIds;
	/**
	 * Parallel to touchBoxes; filled only for data version above 3, otherwise left at 0.
	 */
	private int[] hitValues;
	private ActionFrame[] components;
	private int count;
	private String label = "";
	private int id = 0;
	private ActResource owner;
	private boolean hasAttack;

	AnimationNode(ActResource actResource, int id) {
		owner = actResource;
		hasAttack = false;
		this.id = id;
	}

	/**
	 * Replaces components with n fresh ActionFrame objects and sets count to n.
	 */
	private void allocate(int n) {
		count = n;
		components = new ActionFrame[n];
		for (int i = 0; i < n; i++) {
			components[i] = new ActionFrame(owner);
		}
	}

	/** Returns the index of the touch box containing the point, or -1. */
	public final int hitTest(IntPoint point) {
		int x = point.xCoord;
		int y = point.yCoord;
		if (touchBoxes != null) {
			// Boxes are offset by the owner's render position, and the first match in array order
			// wins.
			IntPoint position = owner.getOwner().getRenderPos();
			for (int n = 0; n < touchBoxes.length; n++) {
				IntRect rect = touchBoxes[n].copy();

				rect.translateByPoint(position);
				int right = rect.rectWidth;

				int bottom = rect.rectHeight;
				int inside;
				// The OR of width and height is negative when either one is, so a box with
				// negative size never matches.
				if ((right | bottom) >= 0) {
					int left = rect.rectX;
					int top = rect.rectY;
					if ((x < left) || (y < top)) {
						inside = 0;
					} else {
						right += left;
						bottom += top;
						// A point is inside when left <= x < right and top <= y < bottom; the
						// right < left and bottom < top tests accept a box whose far edge wrapped
						// past the int range. A zero size never matches, because right > x cannot
						// hold.
						inside = ((right < left) || (right > x))
								&& ((bottom < top) || (bottom > y)) ? 1 : 0;
					}
				} else {
					inside = 0;
				}
				if (inside != 0) {
					return n;
				}
			}
		}
		return -1;
	}

	public final ActionFrame getComponent(int index) {
		if ((index >= 0) && (index < components.length)) {
			return components[index];
		}
		return null;
	}

	final void read(DataInputStream stream) throws IOException {
		// The node's data version decides the one-box rule below and which touch-box fields exist.
		int version = stream.readInt();
		label = stream.readUTF();
		count = stream.readInt();
		allocate(count);

		for (int j = 0; j < count; j++) {
			int code = stream.readInt();
			// the hundreds digit selects the component kind
			int dataVersion = code % 100;
			int kind = code / 100;

			// For 205 this picks case 2 with data version 5. Kinds above 2 keep the ActionFrame from
			// allocate and read nothing, yet still store their kind, so update skips them.
			switch (kind) {
			case 0:
				components[j] = new ActionFrame(owner);
				components[j].readFrom(stream, dataVersion);
				break;
			case 1:
				components[j] = new NumberElement(owner);
				components[j].readFrom(stream, dataVersion);
				break;
			case 2:
				components[j] = new PathElement(owner);
				components[j].readFrom(stream, dataVersion);
				break;
			default:
				break;
			}

			components[j].setKind(kind);
		}
		hasAttack = stream.readBoolean();
		if (hasAttack) {
			int boxCount = stream.readInt();
			// A version below 2 with a count of 0 still allocates one box and reads it from the
			// stream.
			attackBoxes = new IntRect[boxCount == 0 && version < 2 ? boxCount + 1 : boxCount];

			for (int m = 0; m < attackBoxes.length; m++) {
				attackBoxes[m] = new IntRect();
				attackBoxes[m].readFrom(stream);
			}
		}
		int boxCount = stream.readInt();
		bodyBoxes = new IntRect[boxCount == 0 && version < 2 ? boxCount + 1 : boxCount];

		for (int j = 0; j < bodyBoxes.length; j++) {
			bodyBoxes[j] = new IntRect();
			bodyBoxes[j].readFrom(stream);
		}
		// Two stream flags that this class skips.
		stream.readBoolean();
		stream.readBoolean();
		// With a count of 0 or less, touchBoxes stays null and hitTest returns -1.
		int touchCount = stream.readInt();
		if (touchCount > 0) {
			touchBoxes = new IntRect[touchCount];
			hitIds = new int[touchCount];
			hitValues = new int[touchCount];
			for (int m = 0; m < touchCount; m++) {
				touchBoxes[m] = new IntRect();
				touchBoxes[m].readFrom(stream);
				if (version > 2) {
					hitIds[m] = stream.readInt();
				}
				if (version > 3) {
					hitValues[m] = stream.readInt();
				}
			}
		}
	}

	public final void render(Graphics graphics) {
		update(graphics, owner.getOwner().getRenderPos(),
				owner.getOwner());
	}

	public final void drawBoxes(Graphics graphics, int x,
			int y, int kind) {
		switch (kind) {
		case 0:
			for (int i = 0; i < bodyBoxes.length; i++) {
				bodyBoxes[i].drawTo(graphics, x, y, 16776960, "身体");
			}
			break;
		case 1:
			if (hasAttack) {
				for (int i = 0; i < attackBoxes.length; i++) {
					attackBoxes[i].drawTo(graphics, x, y, 16711680, "攻击");
				}
			}
			break;
		case 2:
			if (touchBoxes != null) {
				for (int i = 0; i < touchBoxes.length; i++) {
					touchBoxes[i].drawTo(graphics, x, y, 16711680, "触摸" + i);
				}
			}
			break;
		default:
			break;
		}
	}

	public final void update(Graphics graphics, IntPoint position,
			ActHost host) {
		int renderCount = components.length;
		if (renderCount > components.length) {
			renderCount = components.length;
		}
		for (short i = 0; i < renderCount; i++) {
			// Kind 0 paints with the host; kinds 1 and 2 paint without it.
			switch (components[i].getKind()) {
			case 0:
				components[i].paintWith(graphics, position, host);
				break;
			case 1:
			case 2:
				components[i].paintAt(graphics, position);
				break;
			default:
				break;
			}
		}
	}

	public final boolean hasAttackBoxes() {
		return hasAttack;
	}

	/**
	 * Returns -1 for an out-of-range index or when no touch boxes were read.
	 */
	public final int getValue(int index) {
		if ((hitValues != null) && (hitValues.length > index)
				&& (index >= 0)) {
			return hitValues[index];
		}
		return -1;
	}

	/**
	 * Returns a new default IntRect when the node has no body boxes.
	 */
	public final IntRect getBodyBox() {
		if (bodyBoxes.length > 0) {
			return bodyBoxes[0];
		}
		return new IntRect();
	}

	/**
	 * Logs and returns null when the slot is not a NumberElement, which covers out-of-range
	 * indices.
	 */
	public final NumberElement getNumberComponent(int index) {
		ActionFrame component = getComponent(index);
		if ((component instanceof NumberElement)) {
			return (NumberElement) component;
		}
		Logger.logTrace("数字组件", index + "--》非数字组件");
		return null;
	}

	public final IntRect[] getBodyBoxes() {
		return bodyBoxes;
	}

	public final PathElement getProgressComponent(int index) {
		ActionFrame component = getComponent(index);
		if ((component instanceof PathElement)) {
			return (PathElement) component;
		}
		Logger.logTrace("非进度组件", index + "--》非进度组件");
		return null;
	}

	public final IntRect[] getAttackBoxes() {
		return attackBoxes;
	}

	/** Copies this node with its attack and body boxes mirrored horizontally. */
	public final AnimationNode copy() {
		// Touch boxes, hit ids, hit values and the label are not carried over, so the copy's
		// hitTest returns -1 and its getHitCenter returns (-1000, -1000). Only box x changes: it
		// becomes the negated getRight() of the source box, with width, y and height copied.
		int count = components.length;
		AnimationNode mirrored = new AnimationNode(owner, id);
		mirrored.allocate(count);

		for (int k = 0; k < count; k++) {
			mirrored.components[k] = components[k].copy();
			// Each component copy is then mirrored from its source component.
			mirrored.components[k].mirrorOf(components[k]);
		}

		mirrored.hasAttack = hasAttack;
		if (hasAttack) {
			mirrored.attackBoxes = new IntRect[attackBoxes.length];
			int j = mirrored.attackBoxes.length;
			for (int k = 0; k < j; k++) {
				mirrored.attackBoxes[k] = attackBoxes[k].copy();
				mirrored.attackBoxes[k].rectX = -attackBoxes[k].getRight();
			}
		}
		mirrored.bodyBoxes = new IntRect[bodyBoxes.length];

		int j = mirrored.bodyBoxes.length;
		for (int k = 0; k < j; k++) {
			mirrored.bodyBoxes[k] = bodyBoxes[k].copy();
			mirrored.bodyBoxes[k].rectX = -bodyBoxes[k].getRight();
		}

		return mirrored;
	}

	public final IntPoint getHitCenter(int hitId) {
		// Finds the first touch box tagged with hitId and returns its centre at the render
		// position, or (-1000, -1000) when no tag matches.
		int match = -1;
		if (hitIds != null) {
			for (int k = 0; k < hitIds.length; k++) {
				if (hitId == hitIds[k]) {
					match = k;
					break;
				}
			}
		}

		IntPoint center;
		if (match >= 0) {
			IntRect[] rects = null;
			if (touchBoxes != null) {
				rects = new IntRect[touchBoxes.length];
				IntPoint position = owner.getOwner().getRenderPos();
				for (int k = 0; k < rects.length; k++) {
					rects[k] = touchBoxes[k].copy();
					rects[k].translateByPoint(position);
				}
			}
			IntRect rect;
			if ((rects != null) && (rects.length >= 0)) {
				rect = rects[match];
			} else
				rect = null;
			// Halving rounds toward zero, so a width of 5 adds 2.
			int centerX = rect.rectX + rect.rectWidth / 2;
			int centerY = rect.rectY + rect.rectHeight / 2;
			center = new IntPoint(centerX, centerY);
		} else {
			center = new IntPoint(-1000, -1000);
		}
		return center;
	}

	@Override
	public final String toString() {
		return "ID:" + id;
	}
}

/*
 * Plays one action of the inherited animation resource, file, and draws it each render. onPlay
 * picks a frame layer (sequence) by action number, clamped to the available range, and setAction
 * picks a sub-layer (currentFrame) within it, recording its last index in lastIndex. renderAt maps
 * frameIdx to a part, updates and optionally outlines it, sizes the area box from part 0's body
 * box, and advances frameIdx once subTick reaches the frame's delay plus frameTick. part is set by
 * onPlay or renderAt, so isReady, getBodyBoxes and getAttackBoxes need one of those calls first.
 */
package com.sy.animation;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;

public abstract class AnimatedActor extends Animation {
	private AnimationLayer sequence;
	private AnimationFrame currentFrame;
	protected AnimationNode part;
	public int frameIdx;
	private int prevIndex = 0;
	private byte interval;
	private int frameTick = 0;
	private int delay = 0;
	private int loopCount = 0;
	private int pauseTicks = 0;
	private boolean finished2 = false;
	private byte subTick = 0;
	private boolean loop = true;

	private byte actionId = -1;
	private int lastAction = -1;// 之前的动作
	private int lastIndex;

	private short countdown = 0;
	private boolean playing = false;

	/**
	 * Index count of currentFrame, or 0 while none is chosen.
	 */
	private int frameCount() {
		return currentFrame != null ? currentFrame.getIndexCount() : 0;
	}

	/**
	 * Does nothing when the action is unchanged unless force is set; clamps the action to
	 * 0..layerCount-1, so 7 with 5 layers gives 4.
	 */
	private void setAction(int action, boolean force) {
		if (actionId != action || force) {
			if (sequence != null) {
				if (action > sequence.layerCount() - 1) {// 动作编号超出动作数量时取最后一个
					action = sequence.layerCount() - 1;
				}
				actionId = (byte) (action < 0 ? 0 : action);
				// A layer with no indices leaves currentFrame as it was.
				if (sequence.getLayer(actionId).getIndexCount() > 0) {
					currentFrame = sequence.getLayer(actionId);
					if (frameIdx > currentFrame.getIndexCount() - 1 || frameIdx < 0) {
						frameIdx = 0;
					}
				}
				// lastIndex keeps its previous value when the frame set has no indices.
				if (currentFrame != null) {
					if (frameCount() > 0) {
						lastIndex = frameCount() - 1;
					}
				}
			}
		}
	}

	@Override
	public final boolean isReady() {
		return part.hasAttackBoxes();
	}

	public final byte getAction() {
		return actionId;
	}

	public final AnimationFrame getFrameSet() {
		return currentFrame;
	}

	public final AnimationNode getPart() {
		return part;
	}

	public final void resetFrame() {
		frameIdx = 0;
		// 帧号大于当前帧最大数量或小于0，则帧号为0
		if (frameIdx > frameCount() - 1 || frameIdx < 0) {
			frameIdx = 0;
		}
		if (frameIdx == 0) {
			loaded = false;
		}
	}

	public final int getLastAction() {
		return lastAction;
	}

	public final int getSequenceCount() {
		return sequence != null ? sequence.layerCount() : 0;
	}

	public final AnimationLayer getDefaultFrame() {
		return file.getFrame(0);
	}

	/**
	 * Does nothing when file or its frame 0 is missing or the action equals lastAction; otherwise
	 * clamps it, so -2 becomes 0.
	 */
	@Override
	public final void onPlay(int action) {
		if (file != null) {
			if (file.getFrame(0) != null) {
				finished2 = false;
				if (lastAction != action) {
					if (action > file.getFrameCount() - 1) {
						action = file.getFrameCount() - 1;
					}
					lastAction = (action < 0 ? 0 : action);
					sequence = file.getFrame(lastAction);
					// force is needed because actionId is unchanged while the sequence is new.
					setAction(actionId, true);
					part = file.getPart(0);
				}
			}

		}
	}

	/**
	 * frame is passed to setAction, so it selects a sub-layer of the action rather than a frame
	 * index.
	 */
	public final void playActionAt(int action, int frame) {
		onPlay(action);
		setAction(frame, true);
	}

	@Override
	public void render(Graphics g) {
		renderAt(g, getX(), getY());
	}

	/**
	 * x and y add cameraOffset to px and py and reach moveTo only when frameIdx has changed since
	 * the last render.
	 */
	public final void renderAt(Graphics g, int px, int py) {
		int x = cameraOffset.xCoord + px, y = cameraOffset.yCoord + py;
		IntRect bodyRect;
		if (prevIndex != frameIdx) {
			prevIndex = frameIdx;
			moveTo(x, y);
		}
		if (currentFrame != null && frameCount() > 0 && isEnabled()) {
			// Wraps to 0 once frameIdx has stepped past lastIndex.
			if (frameIdx > lastIndex) {
				frameIdx = 0;
			}
			// currentFrame maps the frame index to a part index in file.
			int partIndex = currentFrame.getIndex(frameIdx);
			if (isMirrored()) {
				// A mirrored actor gets a mirrored copy of the part, so changes from update do not
				// reach the part held by file.
				part = file.getPart(partIndex).copy();
			} else {
				part = file.getPart(partIndex);
			}
			if (part != null) {
				part.update(g, new IntPoint(px, py), this);
				if (showsBodyBoxes()) {
					part.drawBoxes(g, px, py, 0);
				}
				if (showsAttackBoxes()) {
					part.drawBoxes(g, px, py, 1);
				}
				if (showsTouchBoxes()) {
					part.drawBoxes(g, px, py, 2);
				}
			}

			bodyRect = (file.getPart(0)).getBodyBox();
			// The box is centred on px using part 0's body box, so with width 40 and px=100 its left
			// edge is at 80.
			area.setLocation(px - bodyRect.rectWidth / 2, py - areaHeight);
			area.setSize(bodyRect.rectWidth, areaHeight);
			if (showsArea()) {
				g.fill(0x00ff00);
				g.fillRegion(area);
				g.fill(0xff0000);
				g.fillRect(px, py, 1, 1);
			}
			// With delay 3 and frameTick 0, subTick counts up through three active renders and the
			// frame advances on the fourth; stepping from lastIndex sets the inherited loaded flag
			// for that render.
			if (isAdvancing()) {
				loaded = false;
				if (subTick >= currentFrame.getDelay(frameIdx) + frameTick) {
					subTick = 0;
					if (frameIdx == lastIndex) {
						loaded = true;
						finished2 = false;
					}
					frameIdx++;
				}
				subTick++;
			}
			if (playing) {
				// Counts down once per active render and calls resumeAdvancing() when it reaches 0.
				countdown--;
				if (countdown == 0) {
					resumeAdvancing();
					playing = false;
				}
			}
		}
		// delay counts down on every render, whether or not a frame is shown.
		if (delay > 0) {
			delay--;
		}

		if (pauseTicks > 0) {
			pauseTicks--;
			if (pauseTicks % interval == 0) {
				this.setShowArea(true);
			} else {
				this.setShowArea(false);
			}
			if (pauseTicks <= 0) {
				setShowArea(true);
			}
		}
	}

	/**
	 * Also clears interval and pauseTicks, so every call, including those from renderAt, ends a
	 * pending pause countdown.
	 */
	@Override
	public final void setShowArea(boolean show) {
		super.setShowArea(show);
		this.interval = 0;
		this.pauseTicks = 0;
	}

	/**
	 * Switches sub-layer without force, and only when file reports it is loaded.
	 */
	@Override
	public final void onFinish(int action) {
		finished2 = false;
		if (file.isLoaded()) {
			setAction(action, false);
		}
	}

	public final AnimationNode getPartAt(int partId) {
		return file.getPart(partId);
	}

	@Override
	public final IntRect[] getBodyBoxes() {
		return part.getBodyBoxes();
	}

	@Override
	public final IntRect[] getAttackBoxes() {
		return part.getAttackBoxes();
	}
}

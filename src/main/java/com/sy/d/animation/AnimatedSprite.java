/*
 * Plays one Sequence chosen from a SequenceList. onPlay fetches the list from file.getExtra(), and
 * onFinish picks the active sequence by index. render then draws the current frame, the optional
 * box layers and area, and advances the frame counter. Calls must come in that order, because
 * render and the box getters use sequence, which stays null until onFinish runs. frame runs from 0
 * to getFrameCount() inclusive, matching the frameCount + 1 visibility entries a Sequence builds.
 */
package com.sy.d.animation;

import com.sy.animation.Animation;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;

public abstract class AnimatedSprite extends Animation {
	
	/**
	 * 当前使用的动画
	 */
    private Sequence sequence;
    
    /**
     * 资源中的所有动画序列
     */
    private SequenceList sequences;
    
    /**
     * 当前渲染的帧序号
     */
    private int frame;
    
    /**
     * 上次渲染的帧序号
     */
    private int lastFrame;
    
    /**
     * 当前使用的动画在动画序列的序号
     */
    private int sequenceIndex;
    
    private int areaHeight = 8;
    
    private boolean flagged = false;

    @Override
    public final boolean isReady() {
        return sequence.isFrameVisible(lastFrame);
    }

    @Override
    public final void onPlay(int index) {
        sequences = file.getExtra();
    }

    @Override
    public void render(Graphics graphics) {
        sequence.setMirrored(isMirrored());
        IntPoint pos = getRenderPos();
        // Example: pos (100, 50), rectWidth 40 and areaHeight 8 give an area at (80, 42) sized 40
        // by 8, a strip sitting just above pos.
        IntRect bounds = file.getBounds();
        // area is rebuilt on every render from pos, half of bounds.rectWidth and areaHeight.
        area.setLocation(pos.xCoord - (bounds.rectWidth / 2), pos.yCoord - areaHeight);
        area.setSize(bounds.rectWidth, areaHeight);
        sequence.draw(graphics, getRenderPos(), frame);
        if (showsBodyBoxes()) {
            sequence.drawLayer(graphics, getRenderPos(), frame, 0);
        }
        if (showsAttackBoxes()) {
            sequence.drawLayer(graphics, getRenderPos(), frame, 1);
        }
        if (showsTouchBoxes()) {
        	sequence.drawLayer(graphics, getRenderPos(), frame, 2);
        }
	    if(showsArea()) {
			graphics.fill(0x00ff00);
			graphics.fillRegion(area);
			graphics.fill(0xff0000);
			graphics.fillRect(pos.xCoord, pos.yCoord, 1, 1);
		}
	    lastFrame = frame;
        if (isAdvancing()) {
        	// loaded turns true only on an advancing render that has just drawn the final frame
        	// index, getFrameCount().
        	loaded = false;
        	if(sequence.getFrameCount() == lastFrame) {
        		loaded = true;
        	}
            frame++;
        }
        // Looping wraps frameCount + 1 back to 0. Otherwise frame is held at frameCount, so a
        // finished sequence keeps redrawing its last frame.
        if (sequence.isLooping()) {
            if (frame >  sequence.getFrameCount()) {
            	frame = 0;
            }
        } else {
            if (frame > sequence.getFrameCount()) {
            	frame = sequence.getFrameCount();
            }
        }
    }

    @Override
    public final void onFinish(int sequenceIndex) {
        this.sequenceIndex = sequenceIndex;
        sequence = sequences.getSequence(sequenceIndex);
    }

    @Override
    public final IntRect[] getBodyBoxes() {
        return sequence.getBodyRects(frame);
    }
    
    @Override
    public final IntRect[] getAttackBoxes() {
    	return sequence.getAttackRects(frame);
    }
    
}

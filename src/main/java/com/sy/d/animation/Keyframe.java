/*
 * Keeps one keyframe of a Track: its ScaledSprite transform, time, enabled flag and easing, all
 * read from the stream by load. Track.load calls load once per stored keyframe. It then builds the
 * in-between frames through copy, offsetPosition and getTransform, and changes the returned
 * transform in place.
 */
package com.sy.d.animation;

import com.sy.display.ScaledSprite;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;

final class Keyframe {

    private ScaledSprite transform = new ScaledSprite();
    private boolean enabled;
    private double alpha;
    private double rotation;
    private int time;
    private KeyframeEasing easing = new KeyframeEasing();

    public final IntPoint getPosition() {
        return transform.getCurrentPosition();
    }

    public final void offsetPosition(int tx, int ty) {
        IntRect bounds = transform.getCurrentRegion();
        IntRect newBounds = bounds.copy();
        newBounds.translate(tx, ty);
        transform.setCurrent(newBounds);
    }
    
    /**
     * Expects, in order: type, enabled, time, bounds, angle, rotation, alpha, depth, five skipped
     * ints, then the easing block. The track must already hold its image rect, because setOriginal
     * is given track.getImage().
     */
    final void load(DataInputStream dis, Track track) throws IOException {
        int type = dis.readInt();
        this.enabled = dis.readBoolean();
        this.time    = dis.readInt();
        IntRect bounds = new IntRect();
        bounds.readFrom(dis);
        // Types below 3 get their bounds shifted by half of rectWidth and rectHeight and are then treated as type
        // 3; type 3 selects draw type 2, higher types draw type 1.
        if (type < 3) {
            // Example: a 40 by 60 rect at (10, 20) moves to (30, 50).
            bounds.translate(bounds.rectWidth / 2, bounds.rectHeight / 2);
            type = 3;
        }
        double angle    = dis.readDouble();
        this.rotation   = dis.readDouble();
        this.alpha      = dis.readDouble();
        int depth       = dis.readInt();
        dis.readInt();
        dis.readInt();
        dis.readInt();
        dis.readInt();
        dis.readInt();
        transform.setOriginal(track.getImage());
        transform.setCurrent(bounds);
        transform.setDepth(depth);
        transform.setAngle(angle);
        easing.load(dis);
        if (type == 3) {
            transform.setDrawType(2);
        } else {
            transform.setDrawType(1);
        }
    }
    
    public final void setEnabled(boolean enabled) {
    	this.enabled = enabled;
    }

    public final int getTime() {
        return time;
    }
    
    public final boolean isEnabled() {
        return enabled;
    }
    
    @Override
    public final Object clone() {
        return copy();
    }
    
    final ScaledSprite getTransform() {
        return transform;
    }

    /**
     * Copies only the transform, rotation and alpha. The copy keeps enabled false, time 0 and a
     * fresh default easing, so callers set enabled afterwards where it matters.
     */
    public final Keyframe copy() {
        Keyframe keyframe = new Keyframe();
        keyframe.transform.copyFrom(transform);
        keyframe.rotation = rotation;
        keyframe.alpha = alpha;
        return keyframe;
    }

    final KeyframeEasing getEasing() {
        return easing;
    }

    @Override
    public final String toString() {
        return "坐标:"+transform.getCurrentPosition()+" "+transform;
    }
}

package com.sy.d.animation;

import com.sy.timeline.BoxLayer;
import com.sy.animation.ActResource;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;

public final class Sequence {
    private Vector tracks = new Vector();
    private String name = "";
    private boolean looping;
    private int frameCount;
    private boolean frameVisible[];
    private BoxLayer bodyLayer = new BoxLayer(this);
    private BoxLayer attackLayer = new BoxLayer(this);
    private BoxLayer touchLayer = new BoxLayer(this);
    private boolean mirrored = false;

    public Sequence() {
    
    }

    /**
     * Stream order matters: header int, name, looping flag, tracks, an ignored int, then body,
     * attack and touch layers. frameCount ends as the largest track maxFrame, or 0 with no tracks.
     */
    final void load(DataInputStream dis, ActResource resource) throws IOException {
        
        dis.readInt();
        this.name      = dis.readUTF();
        this.looping   = dis.readBoolean();

        this.frameCount = 0;
        int trackCount  = dis.readInt();
        for (int i = 0; i < trackCount; i++) {
            Track track = new Track();
            track.load(dis, resource);
            tracks.add(track);
            if (frameCount < track.getMaxFrame()) {  // Get the longest frames.
                this.frameCount = track.getMaxFrame();
            }
        }
        
        // One slot per frame from 0 through frameCount inclusive, e.g. frameCount 10 gives 11
        // entries.
        frameVisible = new boolean[frameCount + 1];

        dis.readInt();
        bodyLayer.load(dis);
        attackLayer.load(dis);
        // 初始化帧数组
        for (int frame = 0; frame < frameVisible.length; frame++) {
            // attackLayer must be loaded before this loop and touchLayer is read after it; a frame
            // counts as visible only when rectWidth and rectHeight of the first position are both positive.
            IntRect[] rects = attackLayer.getPositions(frame);  
            if (rects[0].rectWidth > 0 && rects[0].rectHeight > 0) {
                frameVisible[frame] = true;
            } else {
                frameVisible[frame] = false;
            }
        }
        touchLayer.load(dis);
    }

    /**
     * Only enabled tracks draw, and each takes this sequence's mirror flag just before drawing.
     */
    public final void draw(Graphics graphics, IntPoint pos, int frame) {
        for (Object entry : tracks) {
            Track track = (Track) entry;
            if (track.isEnabled()) {
                track.setMirrored(mirrored);
                track.draw(graphics, frame, pos);
            }
        }
    }

    /**
     * Layer 0 is body, 1 is attack, 2 is touch; any other value draws nothing.
     */
    final void drawLayer(Graphics g, IntPoint pos, int frame, int layer) {
        switch (layer) {
            case 0:
                bodyLayer.draw(g, pos, frame);
                break;
            case 1:
                attackLayer.draw(g, pos, frame);
                break;
            case 2:
                touchLayer.draw(g, pos, frame);
        }
    }

    public final void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public final boolean isMirrored() {
        return mirrored;
    }

    public final boolean isFrameVisible(int frame) {
        return frameVisible[frame];
    }

    public final int getFrameCount() {
        return frameCount;
    }

    public final IntRect[] getBodyRects(int frame) {
        return bodyLayer.getPositions(frame);
    }

    public final boolean isLooping() {
        return looping;
    }

    public final IntRect[] getAttackRects(int frame) {
        return attackLayer.getPositions(frame);
    }

}

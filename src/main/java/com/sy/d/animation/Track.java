/*
 * Loads one image part and the keyframes that move it, then expands them so that every frame from
 * the earliest to the latest keyframe time has its own Keyframe. load reads the header and the
 * sparse keyframes. interpolateKeyframe fills each frame by stepping position, size, depth and
 * angle between neighbouring keyframes. draw picks the stored entry for a frame and paints the
 * ActResource model at imageIndex. Sequence calls load and draw, and sets mirroring before each
 * draw.
 */
package com.sy.d.animation;

import com.sy.display.ScaledSprite;
import com.sy.animation.ActResource;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.graphics.ImageState;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;

public final class Track {
    protected TrackRef owner;
    private int imageIndex;
    /**
     * Rect taken from assets.getRect(imageIndex, partIndex). Each Keyframe uses it as the source
     * region of its transform.
     */
    private IntRect image;
    /**
     * After load this holds maxFrame - minFrame + 1 entries, with entry i belonging to frame
     * minFrame + i.
     */
    protected Vector keyframes = new Vector();
    private Keyframe currentKeyframe;
    private boolean enabled = true;
    private ActResource assets;
    protected int maxFrame = 0;
    protected int minFrame = 0;
    private String name = "";
    private boolean mirrored = false;
    
    public final int getMaxFrame() {
        return maxFrame;
    }
    
    /**
     * Reads name, image index and part index, then the keyframes. The sparse keyframes are expanded into
     * one entry per frame from minFrame to maxFrame, so draw can index by frame - minFrame.
     */
    final void load(DataInputStream dis, ActResource resource) throws IOException {
        
        this.owner       = new TrackRef(this);
        dis.readInt();
        this.assets      = resource;
        this.name        = dis.readUTF();
        this.imageIndex  = dis.readInt();
        int partIndex = dis.readInt();
        this.image           = assets.getRect(imageIndex,partIndex);
        Vector kfs          = new Vector();
        // Starts high so that the first keyframe time replaces it. With no keyframes, minFrame
        // stays 50000 and maxFrame stays 0, so no entries are built and draw never paints.
        minFrame = 50000;
        int count = dis.readInt();
        for (int i = 0; i < count; i++) {
            Keyframe kf = new Keyframe();
            kf.load(dis, this);
            kfs.add(kf);
            int kfFrame = kf.getTime();
            if (kfFrame > maxFrame) {
                maxFrame = kfFrame;
            }
            if (kfFrame < minFrame) {
                minFrame  = kfFrame;
            }
        }
        
        // Each frame gets either a stored keyframe or an interpolated copy. Exact-time and
        // disabled keyframes are returned as the stored objects themselves, so their sprites also
        // receive the colour and render state here.
        for (int k = minFrame; k <= maxFrame; k++) {
            Keyframe kf = interpolateKeyframe(k, kfs);
            keyframes.add(kf);
            ScaledSprite sprite = kf.getTransform();
            sprite.setCompositeColor(assets.getColorBase());
            // Set the render state specified in ActResource to kf.
            sprite.copyFrom(resource.getRenderState());
        }
    }

    /**
     * Returns the keyframe whose time equals frame. Otherwise it starts from the last keyframe
     * earlier than frame (index 0 if there is none). When that keyframe is enabled and a later one
     * exists, it returns a copy moved frame - start time steps towards the next keyframe. Without
     * a next keyframe the unchanged copy is returned, holding the last pose.
     */
    private Keyframe interpolateKeyframe(int frame, Vector kfs) {
        Keyframe keyframe = null;
        for (int i = 0; i < kfs.size(); i++) {
            keyframe = (Keyframe) kfs.elementAt(i);
            if (keyframe.getTime() == frame) {
                break;
            }
            keyframe = null;
        }
        if (keyframe == null && kfs.size() > 0) {
            // Last keyframe before the requested frame, or the first one.
            int previous = 0;
            for (int j = kfs.size() - 1; j >= 0; j--) {
                previous = j;
                Keyframe candidate = (Keyframe) kfs.elementAt(j);
                if (candidate.getTime() < frame) {
                    break;
                }
                previous = 0;
            }
            
            keyframe = (Keyframe) kfs.elementAt(previous);
            // check the state.
            if (!keyframe.isEnabled()) {
                return keyframe;
            }
            KeyframeEasing easing = keyframe.getEasing();
            Keyframe result = keyframe.copy();
            Keyframe next = null;
            if (previous < kfs.size() - 1) {
                next = (Keyframe) kfs.elementAt(previous + 1);
            }
            if (keyframe != null && next != null) {
                // Example: keyframes at 4 and 8 with frame 7 give total 4 and time 3. A start x of
                // 0 and an end x of 10 give a step of 2.5, so cx is (int) 7.5 = 7.
                int total = next.getTime() - keyframe.getTime();
                int time = frame - keyframe.getTime();
                IntPoint endPos = next.getPosition();
                IntPoint startPos = keyframe.getPosition();
                double dPx = endPos.xCoord - startPos.xCoord;
                double dPy = endPos.yCoord - startPos.yCoord;
                // Interpolation of rotation actions.
                ScaledSprite startTransform = keyframe.getTransform();
                ScaledSprite endTransform = next.getTransform();
                double angle = startTransform.getAngle();
                double endAngle = endTransform.getAngle();
                // Reversed runs counter-clockwise: from 10 to 350 the span is 10 + 360 - 350 = 20,
                // which is negated later. Clockwise from 350 to 10 the span is 360 - 350 + 10 =
                // 20. A 0 and 360 pair counts as one full turn.
                if (easing.isReversed()) {// 逆时针旋转角度相反
	                if ((endAngle == 0.0D && angle == 360.0D) || (endAngle == 360.0D && angle == 0.0D)) {
	                    angle = 360.0D;
	            	} else if (endAngle == angle) {
	                    angle = 0.0D;
	                } else if (endAngle > angle) {
	                    angle += 360D - endAngle;
	                } else  {
	                    angle -= endAngle;
	                }
                }  else { 
                	if ((endAngle == 0.0D && angle == 360.0D) || (endAngle == 360.0D && angle == 0.0D)) {  
                        angle = 360.0D;
                    } else if (endAngle >= angle){
                        angle = endAngle - angle;
                    } else  {
                        angle = 360D - angle + endAngle;
                   }
                }
                // Each extra turn adds a full 360 degrees, spread over the interval.
                if (easing.getExtraTurns() > 0) {// 额外的整圈旋转
                    angle += (easing.getExtraTurns() * 360);
                }
                // Turns the span into a per-frame step; for example, 20 degrees over total 4 is 5
                // per frame.
                angle = angle / total;
                
                if (easing.isReversed()){ // 逆时针转动 
                	angle = angle * (-1);
                }
                dPx = dPx / total;
                dPy = dPy / total;
                IntRect startRect = startTransform.getCurrentRegion();
                IntRect endRect = endTransform.getCurrentRegion();
                endRect = endRect.copy();
                startRect = startRect.copy();
                double sizeWidth = endRect.rectWidth - startRect.rectWidth;
                double sizeHeight = endRect.rectHeight - startRect.rectHeight;
                double depthDiff = endTransform.getDepth() - startTransform.getDepth();
                double widthStep = sizeWidth / total;
                double heightStep = sizeHeight / total;
                double depthStep = depthDiff / total;
                int cx = (int) (dPx * time);
                int cy = (int) (dPy * time);
                result.offsetPosition(cx, cy);
                // The step times the elapsed frames is added to the absolute start angle, then
                // wrapped: 370 becomes 10 after both blocks, and -30 becomes 330.
                double newAngle = angle * time;
                newAngle += Math.abs(startTransform.getAngle());
                if (newAngle > 360.0D) {
                    newAngle %= 360.0D;
                	newAngle -= 360.0D;
                }
                if (newAngle < 0.0D) {
                    newAngle %= 360.0D;
                    newAngle += 360.0D;
                }
                ScaledSprite sprite = result.getTransform();
                sprite.setAngle(newAngle);
                // rectWidth and rectHeight move linearly from the start keyframe's values to the next one's; depth
                // does the same and is truncated to int.
                double width = startRect.rectWidth + (widthStep * time);
                // The size rect is placed at the copy's offset position. For example, widths 40 to
                // 60 over total 4 at time 3 give 40 + 15 = 55.
                IntRect rect = new IntRect();
                IntPoint position = result.getPosition();
                rect.setLocation(position.xCoord, position.yCoord);
                rect.rectWidth = (int) width;
                rect.rectHeight = (int) (startRect.rectHeight + (heightStep * time));
                double depth = startTransform.getDepth() + (depthStep * time);
                sprite.setCurrent(rect);
                sprite.setDepth((int) depth);
                result.setEnabled(keyframe.isEnabled());
                result.getTransform().setMirrored(result.getTransform().isMirrored());
            }
            return result;
        }
        return keyframe;
    }

    public final void draw(Graphics graphics, int frame, IntPoint pos) {
        // Frames below minFrame draw nothing, and frames past maxFrame clamp to it, holding the
        // last pose. Example: minFrame 5 and frame 7 use entry 2.
        if (frame >= minFrame) {
            if (frame > maxFrame) {
                frame = maxFrame;
            }
            if (frame > minFrame - 1 && frame < maxFrame + 1) {
                currentKeyframe = (Keyframe) keyframes.elementAt(frame - minFrame);
                if (currentKeyframe.isEnabled()) {
                    ImageState sprite = currentKeyframe.getTransform();
                    sprite.setMirrored(mirrored);
                    // An imageIndex outside assets.models passes null as the image.
                    graphics.drawImageBlended(imageIndex < assets.models.length ? assets.models[imageIndex] : null, sprite, pos);
                }
            }
        }
    }

    public final void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public final IntRect getImage() {
        return image;
    }

    public final boolean isEnabled() {
        return enabled;
    }

}

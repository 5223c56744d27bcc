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
    private IntRect image;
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
     * Reads name, image index and mode, then the keyframes. The sparse keyframes are expanded into
     * one entry per frame from minFrame to maxFrame, so draw can index by frame - minFrame.
     */
    final void load(DataInputStream dis, ActResource convert) throws IOException {
        
        this.owner       = new TrackRef(this);
        dis.readInt();
        this.assets      = convert;
        this.name        = dis.readUTF();
        this.imageIndex  = dis.readInt();
        int trackMode = dis.readInt();
        this.image           = assets.getRect(imageIndex,trackMode);
        Vector kfs          = new Vector();
        // Start value for the minimum search; with no keyframes minFrame stays 50000 and maxFrame
        // 0, so the expansion loop adds nothing.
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
        
        // Entry k - minFrame holds frame k; keyframes at 5 and 9 give five entries.
        for (int k = minFrame; k <= maxFrame; k++) {
            Keyframe kf = interpolateKeyframe(k, kfs);
            keyframes.add(kf);
            ScaledSprite sis = kf.getTransform();
            sis.setCompositeColor(assets.getColorBase());
            // Set the render state specified in ActResource to kf.
            sis.copyFrom(convert.getRenderState());
        }
    }

    /**
     * An exact match is returned as the stored instance, not a copy; otherwise a copy of an
     * earlier keyframe is interpolated toward the one after it in the list.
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
            int kfcount = 0;
            // Backward search for the highest index whose time is before frame; index 0 is used if
            // none is.
            for (int j = kfs.size() - 1; j >= 0; j--) {
                kfcount = j;
                Keyframe ks1 = (Keyframe) kfs.elementAt(j);
                if (ks1.getTime() < frame) {
                    break;
                }
                kfcount = 0;
            }
            
            keyframe = (Keyframe) kfs.elementAt(kfcount);
            // check the state.
            if (!keyframe.isEnabled()) {
                return keyframe;
            }
            Keyframe reserve = null;
            KeyframeEasing kfe = keyframe.getEasing();
            Keyframe temps = keyframe.copy();
            Keyframe mate = null;
            // Without a following keyframe the copy is returned unchanged, holding the last pose.
            if (kfcount < kfs.size() - 1) {
                reserve = (Keyframe) (kfs.elementAt(kfcount + 1));
                mate = reserve;
            }
            if (keyframe != null && mate != null) {
                // With keyframes at 10 and 20 and frame 15, total is 10 and time is 5, so every
                // value moves half of its difference.
                int total = mate.getTime() - keyframe.getTime();
                int time = frame - keyframe.getTime();
                IntPoint kfpos1 = mate.getPosition();
                IntPoint kfpos2 = keyframe.getPosition();
                double dPx = kfpos1.xCoord - kfpos2.xCoord;
                double dPy = kfpos1.yCoord - kfpos2.yCoord;
                // Interpolation of rotation actions.
                ScaledSprite anTrans = keyframe.getTransform();
                ScaledSprite trans = mate.getTransform();
                double eDg = anTrans.getAngle();
                double dg = trans.getAngle();
                // Reversed easing measures the span the other way round; a 0 and 360 pair counts
                // as a full turn.
                if (kfe.isReversed()) {// 逆时针旋转角度相反
	                if ((dg == 0.0D && eDg == 360.0D) || (dg == 360.0D && eDg == 0.0D)) {
	                    eDg = 360.0D;
	            	} else if (dg == eDg) {
	                    eDg = 0.0D;
	                } else if (dg > eDg) {
	                    eDg += 360D - dg;
	                } else  {
	                    eDg -= dg;
	                }
                }  else { 
                	// Forward span, e.g. start 350 and end 10 give 360 - 350 + 10 = 20.
                	if ((dg == 0.0D && eDg == 360.0D) || (dg == 360.0D && eDg == 0.0D)) {  
                        eDg = 360.0D;
                    } else if (dg >= eDg){
                        eDg = dg - eDg;
                    } else  {
                        eDg = 360D - eDg + dg;
                   }
                }
                // Each unit of duration adds one extra full turn, spread over the interval.
                if (kfe.getDuration() > 0) {// 额外的整圈旋转
                    eDg += (kfe.getDuration() * 360);
                }
                // Per-frame angle step, negated below for reversed easing.
                eDg = eDg / total;
                
                if (kfe.isReversed()){ // 逆时针转动 
                	eDg = eDg * (-1);
                }
                dPx = dPx / total;
                dPy = dPy / total;
                IntRect anChance = anTrans.getCurrentRegion();
                IntRect chance = trans.getCurrentRegion();
                chance = chance.copy();
                anChance = anChance.copy();
                double sizeWidth = chance.rectWidth - anChance.rectWidth;
                double sizeHeight = chance.rectHeight - anChance.rectHeight;
                double dZ = trans.getDepth() - anTrans.getDepth();
                double dCw = sizeWidth / total;
                double dCh = sizeHeight / total;
                double dZp = dZ / total;
                // Casting truncates toward zero, so a move of 7 over 2 frames gives 3 at time 1.
                int cx = (int) (dPx * time);
                int cy = (int) (dPy * time);
                temps.offsetPosition(cx, cy);
                double rg = eDg * time;
                rg += Math.abs(anTrans.getAngle());
                // Folds the summed angle back toward 0 to 360, e.g. 370 becomes 10 and -30 becomes
                // 330.
                if (rg > 360.0D) {
                    rg %= 360.0D;
                	rg -= 360.0D;
                }
                if (rg < 0.0D) {
                    rg %= 360.0D;
                    rg += 360.0D;
                }
                ScaledSprite is2 = temps.getTransform();
                is2.setAngle(rg);
                // rectWidth and rectHeight move linearly from the start keyframe's values to the next one's; depth
                // does the same and is truncated to int.
                double width = anChance.rectWidth + (dCw * time);
                IntRect rect = new IntRect();
                IntPoint ip = temps.getPosition();
                rect.setLocation(ip.xCoord, ip.yCoord);
                rect.rectWidth = (int) width;
                rect.rectHeight = (int) (anChance.rectHeight + (dCh * time));
                double depth = anTrans.getDepth() + (dZp * time);
                is2.setCurrent(rect);
                is2.setDepth((int) depth);
                temps.setEnabled(keyframe.isEnabled());
                temps.getTransform().setMirrored(temps.getTransform().isMirrored());
            }
            return temps;
        }
        return keyframe;
    }

    public final void draw(Graphics graphics, int keyframeFrame, IntPoint pos) {
        // Frames before minFrame draw nothing.
        if (keyframeFrame >= minFrame) {
            if (keyframeFrame > maxFrame) {
                keyframeFrame = maxFrame;
            }
            if (keyframeFrame > minFrame - 1 && keyframeFrame < maxFrame + 1) {
                currentKeyframe = (Keyframe) keyframes.elementAt(keyframeFrame - minFrame);
                if (currentKeyframe.isEnabled()) {
                    ImageState sprite = currentKeyframe.getTransform();
                    sprite.setMirrored(mirrored);
                    // An image index past the end of the asset images passes null to the graphics
                    // call.
                    graphics.drawImageBlended(imageIndex < assets.models.length ? assets.models[imageIndex] : null, sprite, pos);
                }
            }
        }
    }

    public final void setMirrored(boolean flag) {
        mirrored = flag;
    }

    public final IntRect getImage() {
        return image;
    }

    public final boolean isEnabled() {
        return enabled;
    }

}

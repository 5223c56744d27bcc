/*
 * Reads a header int, a count and that many Sequence blocks in stream order, then serves them by
 * index.
 */
package com.sy.d.animation;

import com.sy.animation.ActResource;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.graphics.IntRect;

public final class SequenceList {
    private Vector sequences = new Vector();
    
    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the loaded
     * count.
     */
    public final Sequence getSequence(int i) {
        return (Sequence)this.sequences.elementAt(i);
    }
    
    /**
     * Returns the first body rect of frame 0 of sequence 0, or null when no sequences were loaded.
     */
    public final IntRect getFirstRect() {
        if (sequences.size() > 0) {
            return ((Sequence)sequences.elementAt(0)).getBodyRects(0)[0];
        }
        return null;
    }
    
    public final void load(DataInputStream dis, ActResource resource) throws IOException {
        dis.readInt();
        int count = dis.readInt();
        for (int i = 0; i < count; i++) {
            Sequence sequence = new Sequence();
            sequence.load(dis, resource);
            sequences.add(sequence);
        }
    }
}

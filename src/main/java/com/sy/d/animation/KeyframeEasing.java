/*
 * Stores the rotation options between a keyframe and the next one: the direction and a number of
 * whole extra turns, read by Track during interpolation.
 */
package com.sy.d.animation;

import java.io.DataInputStream;
import java.io.IOException;

final class KeyframeEasing {
    private boolean reversed = false;
    private int extraTurns = 0;
    private int startOffset = 0;

    /**
     * Reads an ignored int, the reversed flag, the start offset and the extra turns, in that order.
     */
    final void load(DataInputStream dis) throws IOException {
        dis.readInt();
        this.reversed    = dis.readBoolean();
        this.startOffset = dis.readInt();
        this.extraTurns  = dis.readInt();
    }

    public final boolean isReversed() {
        return this.reversed;
    }

    public final int getExtraTurns() {
        return this.extraTurns;
    }

    /**
     * Duplicates all three fields, including startOffset, which has no getter.
     */
    @Override
    public final Object clone() {
        KeyframeEasing copy = new KeyframeEasing();
        copy.reversed = this.reversed;
        copy.extraTurns = this.extraTurns;
        copy.startOffset = this.startOffset;
        return copy;
    }
}

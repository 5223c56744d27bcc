package com.sy.d.animation;

import java.io.DataInputStream;
import java.io.IOException;

final class KeyframeEasing {
    private boolean reversed = false;
    private int duration = 0;
    private int startOffset = 0;

    /**
     * Reads an ignored int, the reversed flag, the start offset and the duration, in that order.
     */
    final void load(DataInputStream dis) throws IOException {
        dis.readInt();
        this.reversed    = dis.readBoolean();
        this.startOffset = dis.readInt();
        this.duration    = dis.readInt();
    }

    public final boolean isReversed() {
        return this.reversed;
    }

    /**
     * Number of extra full turns added during interpolation.
     */
    public final int getDuration() {
        return this.duration;
    }

    @Override
    public final Object clone() {
        KeyframeEasing keframes = new KeyframeEasing();
        keframes.reversed = this.reversed;
        keframes.duration = this.duration;
        keframes.startOffset = this.startOffset;
        return keframes;
    }
}

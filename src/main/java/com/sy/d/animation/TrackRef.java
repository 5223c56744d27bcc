package com.sy.d.animation;

/**
 * Holds the Track that created it in load, as a back reference.
 */
final class TrackRef {
	
    Track track;

    TrackRef(Track track) {
        this.track = track;
    }
}

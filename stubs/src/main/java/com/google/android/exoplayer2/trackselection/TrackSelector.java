// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): TrackSelector, picks the tracks the player renders.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {

    /** The selections for the prepared media; the stand-in player renders no tracks. */
    public TrackSelectionArray selectTracks() {
        return new TrackSelectionArray();
    }
}

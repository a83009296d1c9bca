// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): TrackSelection, a selection of tracks, and its Factory.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }

    int getSelectedIndex();
}

// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): TrackGroupArray, the track groups of the media (the stand-in exposes none).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length = 0;

    private TrackGroupArray() {
    }
}

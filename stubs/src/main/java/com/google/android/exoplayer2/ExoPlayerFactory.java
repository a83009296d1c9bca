// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): ExoPlayerFactory, makes SimpleExoPlayers.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        // No load control is passed, unlike the library, which gives the player a
        // DefaultLoadControl.
        return new SimpleExoPlayer(renderersFactory, trackSelector);
    }
}

// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): RenderersFactory, what a player's renderers are made by.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}

// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): ExtractorsFactory, what container formats a source is read with.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}

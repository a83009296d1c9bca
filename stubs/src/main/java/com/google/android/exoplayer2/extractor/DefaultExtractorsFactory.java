// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): DefaultExtractorsFactory, the default container formats.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}

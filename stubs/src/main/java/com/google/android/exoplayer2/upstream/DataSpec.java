// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): DataSpec, which part of which uri to read.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

public final class DataSpec {

    public final Uri uri;
    public final long position;
    public final long length;

    public DataSpec(Uri uri) {
        this(uri, 0, C.LENGTH_UNSET);
    }

    public DataSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }
}

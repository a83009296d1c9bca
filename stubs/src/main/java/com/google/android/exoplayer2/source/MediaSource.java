// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): MediaSource, the media a player is prepared with.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSource {

    Uri getUri();

    DataSource.Factory getDataSourceFactory();
}

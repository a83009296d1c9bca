// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): DrmSessionManager, the DRM session source a renderers factory may be given.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}

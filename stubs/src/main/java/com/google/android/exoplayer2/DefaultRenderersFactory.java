// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): DefaultRenderersFactory, the default renderers (and extension mode) for a player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;

public class DefaultRenderersFactory implements RenderersFactory {

    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    private final Context context;
    private final DrmSessionManager<?> drmSessionManager;
    private final int extensionRendererMode;

    public DefaultRenderersFactory(Context context) {
        this(context, null, EXTENSION_RENDERER_MODE_OFF);
    }

    /**
     * The values are only stored, and no renderers are built here, unlike the library's factory.
     */
    public DefaultRenderersFactory(Context context, DrmSessionManager<?> drmSessionManager, int extensionRendererMode) {
        this.context = context;
        this.drmSessionManager = drmSessionManager;
        this.extensionRendererMode = extensionRendererMode;
    }

    public Context getContext() {
        return context;
    }

    public int getExtensionRendererMode() {
        return extensionRendererMode;
    }
}

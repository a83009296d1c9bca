package com.dorvilia.talkpallive.agora;

import android.view.SurfaceView;

/**
 * Lets a screen place the video tiles of a VideoView itself (the large-screen room puts them in a
 * strip). The surface's id is the user's uid.
 */
public interface AddVideoListener {
    void addVideo(SurfaceView surfaceView);

    void removeVideo(int uid);

    void removeAllVideos();
}

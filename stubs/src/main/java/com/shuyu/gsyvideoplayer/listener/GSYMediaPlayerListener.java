// Stand-in for GSYVideoPlayer 2.1 (com.shuyu.gsyvideoplayer): GSYMediaPlayerListener, the player view told of media player events.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);
}

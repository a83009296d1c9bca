// Stand-in for GSYVideoPlayer 2.1 (com.shuyu.gsyvideoplayer): GSYVideoManager, the one shared media player and the view listening to it; reports prepared, completion and errors on the main thread.
package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.GSYMediaPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler;
    private GSYMediaPlayer mediaPlayer;
    private WeakReference<GSYMediaPlayerListener> listener;
    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private String playTag = "";
    private int playPosition = -22;

    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            GSYMediaPlayer player = mediaPlayer;
            if (player == null) {
                return;
            }
            long remaining = player.getRemaining();
            if (remaining > 0 || !player.isPlaying() && remaining != 0) {
                mainThreadHandler.postDelayed(this, Math.max(50, Math.min(remaining, 500)));
                return;
            }
            if (player.isLooping()) {
                player.seekTo(0);
                mainThreadHandler.postDelayed(this, 50);
                return;
            }
            player.pause();
            if (listener() != null) {
                listener().onAutoCompletion();
            }
        }
    };

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    /**
     * Only stored here: prepare never applies these options, unlike the library, which sets each
     * one on its ijkplayer before preparing it.
     */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public GSYMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /** Opens the url off the main thread, then reports onPrepared (or onError) to the listener. */
    public void prepare(final String url, final Map<String, String> mapHeadData, final boolean loop) {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("GSYVideoManager");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        releaseMediaPlayer();
        final GSYMediaPlayer player = new GSYMediaPlayer();
        mediaPlayer = player;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    player.setDataSource(url, mapHeadData);
                    player.setLooping(loop);
                    player.prepare();
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer == player && listener() != null) {
                                listener().onPrepared();
                            }
                        }
                    });
                } catch (final IOException e) {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer == player && listener() != null) {
                                listener().onError(1, -1004);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Starts (or resumes) the shared player and watches for its end. */
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mainThreadHandler.removeCallbacks(completionCheck);
            mainThreadHandler.post(completionCheck);
        }
    }

    /**
     * Releases at once on the calling thread, unlike the library, which sends the release as a
     * message to its media handler thread.
     */
    public void releaseMediaPlayer() {
        mainThreadHandler.removeCallbacks(completionCheck);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

// Stand-in for the media player GSYVideoPlayer 2.1 drives (com.shuyu.gsyvideoplayer; ijkplayer's IMediaPlayer in the library): a clock that plays a source for its real duration (read from its metadata) without decoding video.
package com.shuyu.gsyvideoplayer.player;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GSYMediaPlayer {

    private String dataSource;
    private Map<String, String> headers;
    private long duration = -1;
    private long basePosition;
    private long startedAt = -1;
    private boolean looping;

    public void setDataSource(String path, Map<String, String> headers) {
        this.dataSource = path;
        this.headers = headers;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    /** Reads the source's duration from its metadata; throws when the source cannot be read. */
    public void prepare() throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (dataSource != null && (dataSource.startsWith("http://") || dataSource.startsWith("https://"))) {
                retriever.setDataSource(dataSource, headers == null ? new HashMap<String, String>() : headers);
            } else if (dataSource != null && dataSource.startsWith("file://")) {
                retriever.setDataSource(dataSource.substring("file://".length()));
            } else {
                retriever.setDataSource(dataSource);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value == null) {
                throw new IOException("No duration in " + dataSource);
            }
            duration = Long.parseLong(value);
        } catch (RuntimeException e) {
            throw new IOException("Cannot read " + dataSource, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public synchronized void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public synchronized void pause() {
        if (startedAt >= 0) {
            basePosition = getCurrentPosition();
            startedAt = -1;
        }
    }

    public synchronized boolean isPlaying() {
        return startedAt >= 0 && getCurrentPosition() < duration;
    }

    /**
     * Takes effect at once and no seek-complete event follows, unlike ijkplayer's IMediaPlayer,
     * which seeks asynchronously and reports through its OnSeekCompleteListener.
     */
    public synchronized void seekTo(long msec) {
        basePosition = Math.max(0, Math.min(msec, duration < 0 ? msec : duration));
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public synchronized long getCurrentPosition() {
        long position = basePosition + (startedAt >= 0 ? SystemClock.uptimeMillis() - startedAt : 0);
        return duration < 0 ? position : Math.min(position, duration);
    }

    /** Milliseconds still to play, or -1 before prepare(). */
    public synchronized long getRemaining() {
        return duration < 0 ? -1 : duration - getCurrentPosition();
    }

    public long getDuration() {
        return Math.max(0, duration);
    }

    public synchronized void release() {
        startedAt = -1;
        basePosition = 0;
        duration = -1;
    }
}

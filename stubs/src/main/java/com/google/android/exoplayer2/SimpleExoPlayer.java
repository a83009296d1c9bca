// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): SimpleExoPlayer, a player that opens the media through its data source, reads duration and size from its metadata, and plays it on a clock (no decoding), reporting states, position and the end to its listeners.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final Context context;
    private final TrackSelector trackSelector;
    private final Handler eventHandler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private HandlerThread loaderThread;
    private Handler loaderHandler;
    private VideoListener videoListener;
    private Object videoOutput;
    private boolean renderedFirstFrame;

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean isLoading;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private Timeline timeline = Timeline.EMPTY;
    private long durationMs = C.TIME_UNSET;
    private long basePositionMs;
    private long clockStartMs = -1;
    private int prepareGeneration;
    private float volume = 1f;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (playbackState != STATE_READY || durationMs == C.TIME_UNSET) {
                return;
            }
            long remaining = durationMs - getCurrentPosition();
            if (remaining > 0) {
                eventHandler.postDelayed(this, Math.min(remaining, 500));
                return;
            }
            holdClock();
            basePositionMs = durationMs;
            setState(STATE_ENDED);
        }
    };

    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        // The factory supplies only a context here and no renderers are built, whereas the
        // library's player creates its renderers from it.
        this.context = renderersFactory instanceof DefaultRenderersFactory ? ((DefaultRenderersFactory) renderersFactory).getContext() : null;
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.eventHandler = new Handler(looper);
    }

    // ---- video output ----

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void clearVideoListener(VideoListener listener) {
        if (videoListener == listener) {
            videoListener = null;
        }
    }

    public void setVideoSurface(Surface surface) {
        // The output is only kept to decide whether onRenderedFirstFrame is sent; nothing is drawn
        // to it, unlike the library, which renders video frames there.
        videoOutput = surface;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        videoOutput = surfaceView;
    }

    public void setVideoTextureView(TextureView textureView) {
        videoOutput = textureView;
    }

    public void clearVideoSurface() {
        videoOutput = null;
    }

    public void setVolume(float audioVolume) {
        // Only stored and returned; no audio is played, whereas the library applies the volume to
        // its audio renderers.
        volume = audioVolume;
    }

    public float getVolume() {
        return volume;
    }

    // ---- ExoPlayer ----

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /** Opens the source off the caller's thread; then READY with its timeline, or an error of TYPE_SOURCE. */
    @Override
    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        eventHandler.removeCallbacks(endCheck);
        holdClock();
        if (resetPosition) {
            basePositionMs = 0;
        }
        if (resetState) {
            timeline = Timeline.EMPTY;
            durationMs = C.TIME_UNSET;
            for (EventListener l : listeners) {
                l.onTimelineChanged(timeline, null);
            }
        }
        final int generation = ++prepareGeneration;
        setLoading(true);
        setState(STATE_BUFFERING);
        if (loaderThread == null) {
            loaderThread = new HandlerThread("SimpleExoPlayer:Loader");
            loaderThread.start();
            loaderHandler = new Handler(loaderThread.getLooper());
        }
        loaderHandler.post(new Runnable() {
            @Override
            public void run() {
                final long[] info = new long[]{C.TIME_UNSET, 0, 0};
                IOException error = null;
                try {
                    probe(mediaSource, info);
                } catch (IOException e) {
                    error = e;
                }
                final IOException failure = error;
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != prepareGeneration) {
                            return;
                        }
                        onPrepared(mediaSource, failure, info);
                    }
                });
            }
        });
    }

    /** Opens the media through its data source (so an unreachable source fails) and reads its duration and size. */
    private void probe(MediaSource mediaSource, long[] info) throws IOException {
        Uri uri = mediaSource.getUri();
        DataSource.Factory factory = mediaSource.getDataSourceFactory();
        if (factory != null) {
            DataSource dataSource = factory.createDataSource();
            try {
                dataSource.open(new DataSpec(uri));
                dataSource.read(new byte[1], 0, 1);
            } finally {
                dataSource.close();
            }
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            } else if (context != null) {
                retriever.setDataSource(context, uri);
            } else {
                retriever.setDataSource(uri.getPath());
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (duration != null) {
                info[0] = Long.parseLong(duration);
            }
            if (width != null && height != null) {
                info[1] = Long.parseLong(width);
                info[2] = Long.parseLong(height);
            }
        } catch (RuntimeException e) {
            // No metadata: the media plays with an unknown duration.
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void onPrepared(MediaSource mediaSource, IOException failure, long[] info) {
        setLoading(false);
        if (failure != null) {
            setState(STATE_IDLE);
            ExoPlaybackException error = ExoPlaybackException.createForSource(failure);
            for (EventListener l : listeners) {
                l.onPlayerError(error);
            }
            return;
        }
        durationMs = info[0];
        timeline = Timeline.singlePeriod(mediaSource.getUri(), C.msToUs(durationMs), durationMs != C.TIME_UNSET);
        for (EventListener l : listeners) {
            l.onTimelineChanged(timeline, null);
            // Reports no track groups and an empty selection, where the library reports the tracks
            // found in the media.
            l.onTracksChanged(TrackGroupArray.EMPTY, trackSelector.selectTracks());
        }
        if (videoListener != null && info[1] > 0 && info[2] > 0) {
            // Rotation is fixed at 0 and the pixel aspect ratio at 1, whereas the library takes
            // both from the video format.
            videoListener.onVideoSizeChanged((int) info[1], (int) info[2], 0, 1f);
        }
        if (durationMs != C.TIME_UNSET && basePositionMs >= durationMs) {
            basePositionMs = durationMs;
            setState(STATE_ENDED);
            return;
        }
        setState(STATE_READY);
        updateClock();
    }

    private void setLoading(boolean loading) {
        if (isLoading != loading) {
            isLoading = loading;
            for (EventListener l : listeners) {
                l.onLoadingChanged(loading);
            }
        }
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /** Folds the running clock into the base position and stops it. */
    private void holdClock() {
        if (clockStartMs >= 0) {
            basePositionMs = getCurrentPosition();
            clockStartMs = -1;
        }
        eventHandler.removeCallbacks(endCheck);
    }

    /** Runs the clock while READY and playWhenReady, and watches for the end. */
    private void updateClock() {
        holdClock();
        if (playbackState == STATE_READY && playWhenReady) {
            clockStartMs = SystemClock.elapsedRealtime();
            if (!renderedFirstFrame && videoOutput != null && videoListener != null) {
                renderedFirstFrame = true;
                // Sent when the clock first starts with an output and listener set, at most once
                // per player, rather than when a decoded frame reaches the surface.
                videoListener.onRenderedFirstFrame();
            }
            eventHandler.post(endCheck);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        updateClock();
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(0);
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // windowIndex is ignored, so every seek stays in the single window; the library seeks
        // within the window it is given.
        holdClock();
        basePositionMs = Math.max(0, durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        if (playbackState == STATE_ENDED && (durationMs == C.TIME_UNSET || basePositionMs < durationMs)) {
            setState(STATE_READY);
        }
        for (EventListener l : listeners) {
            l.onPositionDiscontinuity();
        }
        updateClock();
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        holdClock();
        // Only speed scales the clock in getCurrentPosition and pitch has no effect, unlike the
        // library, which applies both to playback.
        this.playbackParameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        for (EventListener l : listeners) {
            l.onPlaybackParametersChanged(this.playbackParameters);
        }
        updateClock();
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void stop() {
        prepareGeneration++;
        holdClock();
        setLoading(false);
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        prepareGeneration++;
        holdClock();
        eventHandler.removeCallbacksAndMessages(null);
        listeners.clear();
        playbackState = STATE_IDLE;
        if (loaderThread != null) {
            loaderThread.quit();
            loaderThread = null;
            loaderHandler = null;
        }
        videoOutput = null;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        long position = basePositionMs;
        if (clockStartMs >= 0) {
            position += (long) ((SystemClock.elapsedRealtime() - clockStartMs) * playbackParameters.speed);
        }
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    @Override
    public long getBufferedPosition() {
        // Once prepared with a known duration, the whole media counts as buffered, so
        // getBufferedPercentage gives 100; the library reports only what has been loaded.
        return durationMs == C.TIME_UNSET || playbackState == STATE_IDLE ? getCurrentPosition() : durationMs;
    }

    @Override
    public int getBufferedPercentage() {
        if (durationMs == C.TIME_UNSET || durationMs == 0) {
            return 0;
        }
        return (int) (getBufferedPosition() * 100 / durationMs);
    }
}

/*
 * Owns one Agora RtcEngine and runs its calls on a looper thread of its own. After start(), run()
 * prepares the looper, creates the handler and the engine, then sets ready; waitForReady blocks
 * until then. Each public call first updates the shared EngineConfig on the caller's thread, then
 * posts the engine work, so engine calls run one at a time in the order they were made. Before the
 * looper exists, calls run at once on the caller's thread. exit() ends the loop after the queued
 * calls.
 */
package com.dorvilia.talkpallive.agora.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.L;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Owns the Agora engine and runs every engine call on its own looper thread. The config it keeps
 * is updated at once, on the caller's thread, so callers read the role they just set.
 */
public class WorkerThread extends Thread {
    private final Context context;
    private final EngineConfig engineConfig = new EngineConfig();
    private final MyEngineEventHandler eventHandler = new MyEngineEventHandler(engineConfig);
    private Handler workerHandler;
    private boolean ready;
    private RtcEngine rtcEngine;

    public WorkerThread(Context context) {
        super("agora-worker");
        // The application context is kept so that the thread, which may outlive a screen, holds no
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A daemon thread does not keep the process's VM alive on its own.
        setDaemon(true);
    }

    @Override
    public void run() {
        Looper.prepare();
        // Bound to the looper just prepared, so posted runnables run on this thread.
        workerHandler = new Handler();
        // The engine is made before ready is set, so it exists once waitForReady returns normally.
        ensureRtcEngineReadyLock();
        synchronized (this) {
            ready = true;
            // Wakes any thread blocked in waitForReady.
            notifyAll();
        }
        Looper.loop();
    }

    public synchronized void waitForReady() {
        while (!ready) {
            try {
                // The timed wait rechecks the flag every 50 ms even if a notify is missed.
                wait(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and ready may still be false.
                return;
            }
        }
    }

    private RtcEngine ensureRtcEngineReadyLock() {
        if (rtcEngine == null) {
            // Created lazily by whichever call needs it first. The live-broadcasting profile and
            // video are set only at creation.
            rtcEngine = RtcEngine.create(context, context.getString(R.string.agora_app_id), eventHandler.rtcEventHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.enableVideo();
        }
        return rtcEngine;
    }

    private void runOnWorker(Runnable runnable) {
        // Calls made on the worker itself run inline, not queued behind later posts. When
        // workerHandler is still null, the work runs on the caller's thread.
        if (Thread.currentThread() == this || workerHandler == null) {
            runnable.run();
        } else {
            workerHandler.post(runnable);
        }
    }

    public final void joinChannel(final String channel, final int uid) {
        // Set before posting, so getEngineConfig shows the new channel at once.
        engineConfig.channel = channel;
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Joins with a null token and empty extra info.
                ensureRtcEngineReadyLock().joinChannel(null, channel, "", uid);
                L.debug("joinChannel " + channel + " " + uid);
            }
        });
    }

    public final void leaveChannel(final String channel) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Leaving before any engine exists does nothing but log.
                if (rtcEngine != null) {
                    rtcEngine.leaveChannel();
                }
                L.debug("leaveChannel " + channel);
            }
        });
    }

    /**
     * cRole is the client role (1 broadcaster, 2 audience); vProfile the video profile.
     */
    public final void configEngine(final int cRole, final int vProfile) {
        // Role and profile are recorded at once on the caller's thread; only the role is applied
        // to the engine.
        engineConfig.clientRole = cRole;
        engineConfig.videoProfile = vProfile;
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                ensureRtcEngineReadyLock().setClientRole(cRole);
            }
        });
    }

    public final void preview(final boolean start, final SurfaceView view, final int uid) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (start) {
                    ensureRtcEngineReadyLock().setupLocalVideo(new VideoCanvas(view, 1, uid));
                    // The engine is known to exist here, because ensureRtcEngineReadyLock ran just
                    // before.
                    rtcEngine.startPreview();
                } else if (rtcEngine != null) {
                    // Stopping a preview never creates the engine.
                    rtcEngine.stopPreview();
                }
            }
        });
    }

    public final void muteLocalAudio(final boolean mute) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                ensureRtcEngineReadyLock().muteLocalAudioStream(mute);
            }
        });
    }

    /**
     * Ends the looper once the calls already posted have run, and with it this thread.
     */
    public final void exit() {
        if (workerHandler != null) {
            // quitSafely lets already posted calls run before the loop ends, and run() then
            // returns.
            workerHandler.getLooper().quitSafely();
        }
    }

    public RtcEngine getRtcEngine() {
        // Null until the engine has been created on first use.
        return rtcEngine;
    }

    public final EngineConfig getEngineConfig() {
        return engineConfig;
    }

    public MyEngineEventHandler getEventHandler() {
        return eventHandler;
    }

}

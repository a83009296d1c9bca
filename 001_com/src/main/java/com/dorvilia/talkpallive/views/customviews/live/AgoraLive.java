/*
 * Runs a live room's audio/video session on the Agora RTC engine, which is reached only through a
 * WorkerThread that startEngine creates and waits on before other calls use it. joinChannel
 * registers this object for engine callbacks and joins the channel named after the current host,
 * using the logged-in user's id. switchToBroadcaster and stopBroadcast change the client role,
 * then add or remove that user's video view a second later. Engine callbacks hop to the activity's
 * UI thread to add or remove per-user SurfaceViews in the shared VideoView. leaveRoom and
 * releaseChannel leave the channel, unregister the handler and release the VideoView.
 */
package com.dorvilia.talkpallive.views.customviews.live;

import android.os.Handler;
import android.view.SurfaceView;

import com.dorvilia.talkpallive.agora.VideoView;
import com.dorvilia.talkpallive.agora.model.AGEventHandler;
import com.dorvilia.talkpallive.agora.model.EngineConfig;
import com.dorvilia.talkpallive.agora.model.MyEngineEventHandler;
import com.dorvilia.talkpallive.agora.model.WorkerThread;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.lang.ref.WeakReference;

public class AgoraLive extends BaseLive implements AGEventHandler{
    public static final int ROLE_NONE = 0;
    /**
     * Role value 1; isBroadcaster compares the engine config's clientRole with it, and
     * setClientRole(1) passes the same value.
     */
    public static final int ROLE_BROADCASTER = 1;//主播

    VideoView videoView;
    /**
     * Weak so this object does not keep the room activity alive; leaveRoom(true) clears and nulls
     * it, after which the paths guarded by activityRef != null do nothing.
     */
    WeakReference<BaseRoomFragActivity> activityRef;
    /**
     * Created once by startWorkerThread; the getters below dereference it directly, so startEngine
     * has to run before joinChannel, muteLocalAudio, leaveRoom or releaseChannel.
     */
    private WorkerThread workerThread;
    public AgoraLive(BaseRoomFragActivity activity, VideoView videoView) {
        this.activityRef = new WeakReference<>(activity);
        this.videoView = videoView;
    }

    @Override
    public void startEngine() {
        startWorkerThread();
    }

    @Override
    public void joinChannel() {
        joinChannelAsAudience();
    }

    @Override
    public void onWarning(String warning) {}

    @Override
    public void onError(String error) {}

    @Override
    public void onLocalInfo(String info) {}

    @Override
    public void onRemoteInfo(String info) {}

    /**
     * Order matters: the channel is left and the handler unregistered before the view is released,
     * and stopBroadcast runs before activityRef is cleared because it reads the user id through
     * it.
     */
    @Override
    public void leaveRoom(boolean leaveRoom) {
        L.log("声网开始退出房间"+leaveRoom);

        stopPublishing();
        getEventHandler().removeEventHandler(this);

        if (this.videoView != null) {
            this.videoView.release();
            this.videoView = null;
        }

        stopBroadcast();
        // Only when leaveRoom is true is the activity told the room finished and the reference
        // dropped; with false the object can still reach the activity.
        if (leaveRoom && activityRef != null)
        {
            activityRef.get().onRoomFinished();
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void stopBroadcast(){
        if (activityRef != null)
            stopBroadcastDelayed(activityRef.get().loginResponse.getData().getId());
    }

    @Override
    public void switchToBroadcaster() {
        switchToBroadcasterDelayed();
    }

    @Override
    public void onPause() {}

    @Override
    public void onStop() {}

    @Override
    public void muteLocalAudio(boolean mute) {
        getWorker().muteLocalAudio(mute);
    }

    /**
     * Like leaveRoom but without the role change or activity callback, and it also exits the
     * worker thread.
     */
    @Override
    public void releaseChannel() {
        stopPublishing();
        getEventHandler().removeEventHandler(this);

        if (this.videoView != null) {
            this.videoView.release();
            this.videoView = null;
        }
        getWorker().exit();

    }

    protected void joinChannelAsAudience(){
        getEventHandler().addEventHandler(this);

        // Channel name is the current host's name, and the uid passed to the engine is the
        // logged-in user's id from the activity's login response.
        String channelName = CurLiveInfo.getHostName();
        // Role 2 is the value this audience path and stopBroadcastDelayed pass, as opposed to
        // ROLE_BROADCASTER.
        setClientRole(2);
        if (activityRef != null)
            getWorker().joinChannel(channelName, activityRef.get().loginResponse.getData().getId());

    }

    private void setClientRole(int role) {
        getWorker().configEngine(role, 30);
    }

    private void switchToBroadcasterDelayed() {
        if (activityRef != null) {
            final int uid = activityRef.get().loginResponse.getData().getId();
            // Masking with 0xFFFFFFFFL prints the int uid as unsigned, so a uid of -1 logs as
            // 4294967295.
            L.print("doSwitchToBroadcaster  " + (uid & 0xFFFFFFFFL) + " ");

            setClientRole(1);

            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one; after 1000 ms the user's own view is rendered.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    renderRemoteUi(uid);
                }
            }, 1000L);
        }
    }

    private void stopBroadcastDelayed(final int uid) {
        setClientRole(2);
        L.log("agora 0结束上麦，变回观众");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeRemoteUi(uid);
            }
        }, 1000L);
    }

    /**
     * Checks the activity both here and again inside the posted Runnable, since it may finish
     * between posting and running.
     */
    private void removeRemoteUi(final int uid) {
        L.log("在声网中，doRemoveRemoteUi uid = " + uid);
        if (activityRef != null && activityRef.get() != null)
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    L.log("runOnUiThread");
                    if(activityRef != null &&
                            activityRef.get() != null &&
                            !activityRef.get().isFinishing()) {

                        L.log("doRemoveRemoteUi "+uid+" ");
                        if (videoView != null)
                            videoView.removeUserView(uid);
                    }
                }
            });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        L.print("onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason);

        removeRemoteUi(uid);
    }

    /**
     * Stores the uid the engine assigned into the engine config on the UI thread, skipping the
     * write if the activity is finishing.
     */
    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        if (activityRef != null)
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activityRef != null && !activityRef.get().isFinishing()) {
                        boolean isBroadcaster = isBroadcaster();
                        L.print("onJoinChannelSuccess " + channel + " " + uid + " " + elapsed + " " + isBroadcaster);
                        getWorker().getEngineConfig().uid = uid;
                    }
                }
            });
    }

    private boolean isBroadcasterRole(int role) {
        return role == ROLE_BROADCASTER;
    }

    private boolean isBroadcaster() {
        return isBroadcasterRole(getEngineConfig().clientRole);
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        renderRemoteUi(uid);
    }

    /**
     * Builds a renderer SurfaceView whose view id is the uid; if the uid matches the logged-in
     * user it is wired as local video, otherwise as that remote user's video, then it is added to
     * the VideoView.
     */
    private void renderRemoteUi(final int uid) {
        if (activityRef != null)
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activityRef != null && !activityRef.get().isFinishing()) {
                        final SurfaceView surface = RtcEngine.CreateRendererView(activityRef.get());
                        surface.setZOrderOnTop(true);
                        surface.setZOrderMediaOverlay(true);
                        surface.setId(uid);
                        if (activityRef.get().loginResponse.getData().getId() == uid) {
                            L.log("设置本地视频:"+uid);
                            getRtcEngine().setupLocalVideo(new VideoCanvas(surface, 1, uid));
                        } else {
                            getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, 1, uid));
                        }

                        L.log("doRenderRemoteUi VIEW_TYPE_DEFAULT 用户id： " + uid);
                        bindVideoView(uid, surface);
                    }
                }
            });
    }

    private void bindVideoView(int uid, SurfaceView surface) {
        if (videoView != null) {
            videoView.addUserView(uid, surface);
        }
    }

    /**
     * Leaves the channel recorded in the engine config and, only in the broadcaster role, stops
     * the local preview.
     */
    private void stopPublishing() {
        getWorker().leaveChannel(getEngineConfig().channel);

        if(isBroadcaster()) {
            getWorker().preview(false, null, 0);
        }
    }

    protected RtcEngine getRtcEngine() {
        return getWorkerThread().getRtcEngine();
    }

    protected final WorkerThread getWorker() {
        return getWorkerThread();
    }

    protected final EngineConfig getEngineConfig() {
        return getWorkerThread().getEngineConfig();
    }

    protected final MyEngineEventHandler getEventHandler() {
        return getWorkerThread().getEventHandler();
    }

    /**
     * Synchronized with getWorkerThread; waitForReady blocks until the thread reports ready, so
     * callers get a usable engine once this returns.
     */
    public synchronized void startWorkerThread() {
        if (activityRef != null && workerThread == null)
        {
            workerThread = new WorkerThread(activityRef.get());
            workerThread.start();
            workerThread.waitForReady();
        }
    }

    public synchronized WorkerThread getWorkerThread() {
        return workerThread;
    }
}

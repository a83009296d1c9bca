/*
 * Drives an Agora video room for an activity, with a worker thread owning the RTC engine, config
 * and event handler. startEngine must run first, because every getter reads the worker it creates.
 * join then enters the channel named after the current host, as audience, using the logged-in
 * user's id. Switching to broadcaster or back changes the client role, and one second later that
 * user's SurfaceView is added to or removed from the VideoView. Remote users' views are added when
 * their first frame is decoded and removed when they go offline.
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
import com.dorvilia.talkpallive.views.MentalPalRoomActivity;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.lang.ref.WeakReference;

/**
 *  声网视频
 */

public class MentalPalLive extends BaseLive implements AGEventHandler {

    /**
     * The activity is held weakly and set to null only by an ending leaveRoom, and most methods
     * treat null as a closed room.
     */
    WeakReference<MentalPalRoomActivity> activityRef;
    VideoView videoView;
    private WorkerThread workerThread;

    public MentalPalLive(MentalPalRoomActivity activity, VideoView videoView) {
        this.activityRef = new WeakReference<>(activity);
        this.videoView = videoView;
    }

    @Override
    public void startEngine() {
        startWorker();
    }

    public void join() {
        joinChannel();
    }

    @Override
    public void onWarning(String warningMsg) {
    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onLocalInfo(String apiMsg) {
    }

    @Override
    public void onRemoteInfo(String channelName) {
    }

    /**
     * Leaving and unregistering come first, so no further engine callbacks arrive. The video view
     * is released before stopBroadcast, so the delayed removal that stopBroadcast schedules finds
     * no view to change.
     */
    @Override
    public void leaveRoom(boolean isEnd) {
        L.debug("声网开始退出房间" + isEnd);
        leaveChannel();
        getEventHandler().removeEventHandler(this);
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        stopBroadcast(); // 下麦

        // Only an ending leave finishes the activity and drops the reference; later calls that use
        // the activity then return early.
        if (isEnd && activityRef != null) {
            activityRef.get().finish();
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void stopBroadcast() {
        if (activityRef != null) {
            removeSpeaker(activityRef.get().loginResponse.getData().getId());
        }
    }

    public void becomeBroadcaster() {
        switchToBroadcaster();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void muteLocalAudio(boolean muted) {
        getWorker().muteLocalAudio(muted);
    }

    @Override
    public void releaseChannel() {
        leaveChannel();
        getEventHandler().removeEventHandler(this);
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        getWorker().exit();
    }

    public static final int roleAudience = 0; // 观众
    public static final int roleBroadcaster = 1; // 视频通话

    @Override
    public void joinChannel() {
        getEventHandler().addEventHandler(this);

        // 频道名
        String roomName = CurLiveInfo.getHostName();
        // 默认观众模式
        setClientRole(2);
        if (activityRef != null) {
            // The logged-in user's id is used as the channel uid, and renderRemoteUi compares
            // against it to choose local rendering.
            getWorker().joinChannel(roomName, activityRef.get().loginResponse.getData().getId());
        }
    }

    private void setClientRole(int role) {
        getWorker().configEngine(role, 30);
    }

    // 切换为主播
    @Override
    public void switchToBroadcaster() {
        if (activityRef != null) {
            final int uid = activityRef.get().loginResponse.getData().getId();
            // Masking with 0xFFFFFFFFL logs the uid as unsigned, so -1 appears as 4294967295.
            L.info("doSwitchToBroadcaster  " + (uid & 0xFFFFFFFFL) + " ");
            setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
            // The Handler binds to the calling thread's Looper, so this must be called on a thread
            // that has one. The user's own view is rendered one second after the role change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    renderRemoteUi(uid);
                }
            }, 1000);
        }
    }

    // 移除上麦用户
    private void removeSpeaker(final int uid) {
        // This mirrors switchToBroadcaster: the role drops to audience first, and the user's view
        // is removed one second later on the activity's UI thread.
        setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
        L.debug("agora 0结束上麦，变回观众");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeRemoteUi(uid);
            }
        }, 1000);
    }

    private void removeRemoteUi(final int uid) {
        L.debug("在声网中，doRemoveRemoteUi uid = " + uid);
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    L.debug("runOnUiThread");
                    // The check is repeated inside the posted task because leaveRoom may have
                    // cleared the reference, or the activity may be finishing, by the time it
                    // runs.
                    if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                        return;
                    }
                    L.debug("doRemoveRemoteUi " + uid + " ");
                    if (videoView != null) {
                        videoView.removeUserView(uid);
                    }
                }
            });
        }
    }

    // 其他用户离线
    @Override
    public void onUserOffline(final int uid, int reason) {
        L.info("onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason);
        removeRemoteUi(uid);
    }

    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        if (activityRef != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activityRef == null || activityRef.get().isFinishing()) {
                        return;
                    }
                    boolean isBroadcaster = isLocalBroadcaster();
                    L.info("onJoinChannelSuccess " + channel + " " + uid + " " + elapsed + " " + isBroadcaster);
                    // The uid that the engine reports for this join is stored in the shared
                    // config.
                    getWorker().getEngineConfig().uid = uid;
                }
            });
        }

    }

    private boolean isBroadcaster(int cRole) {
        return cRole == 1;
    }

    private boolean isLocalBroadcaster() {
        return isBroadcaster(getConfig().clientRole);
    }

    /**
     * 处理远端视频
     */
    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        renderRemoteUi(uid);
    }

    /**
     * 1.本地用户，使用本地视频
     * 2.远端用户，使用远端视频
     */
    private void renderRemoteUi(final int uid) {
        // 如果activity已经被销毁，就不进行处理了
        if (activityRef == null) {
            return;
        }

        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (activityRef == null || activityRef.get().isFinishing()) {
                    return;
                }
                // The surface's id is set to the uid, and both z-order calls place it above other
                // surfaces in the window.
                SurfaceView surface = RtcEngine.CreateRendererView(activityRef.get());
                surface.setZOrderOnTop(true);
                surface.setZOrderMediaOverlay(true);
                surface.setId(uid);
                // A uid equal to the logged-in id is this user after becoming broadcaster, so it
                // gets the local canvas; any other uid is bound as a remote stream.
                if (activityRef.get().loginResponse.getData().getId() == uid) {
                    L.debug("设置本地视频:" + uid);
                    getRtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                } else {
                    getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                }
                L.debug("doRenderRemoteUi VIEW_TYPE_DEFAULT 用户id： " + uid);
                attachView(uid, surface);
            }
        });
    }

    private void attachView(int uid, SurfaceView renderView) {
        if (videoView != null) {
            videoView.addUserView(uid, renderView);
        }
    }

    private void leaveChannel() {
        getWorker().leaveChannel(getConfig().channel);
        // Only a broadcaster has a local preview to stop, and the role is read from the worker's
        // config.
        if (isLocalBroadcaster()) {
            getWorker().preview(false, null, 0);
        }
    }

    protected RtcEngine getRtcEngine() {
        return getWorkerThread().getRtcEngine();
    }

    protected final WorkerThread getWorker() {
        return getWorkerThread();
    }

    protected final EngineConfig getConfig() {
        return getWorkerThread().getEngineConfig();
    }

    protected final MyEngineEventHandler getEventHandler() {
        return getWorkerThread().getEventHandler();
    }

    /**
     * The method is synchronized and checks for null, so this object creates at most one worker.
     * It calls waitForReady before returning, so the engine getters can be used right after.
     */
    public synchronized void startWorker() {
        if (activityRef != null && workerThread == null) {
            workerThread = new WorkerThread(activityRef.get());
            workerThread.start();
            workerThread.waitForReady();
        }
    }

    public synchronized WorkerThread getWorkerThread() {
        return workerThread;
    }


}

/*
 * Abstract contract for a live-room media session: engine start, joining and leaving a channel,
 * switching between broadcaster and audience, muting local audio, lifecycle hooks and
 * info/warning/error callbacks, for a concrete engine subclass to implement.
 */
package com.dorvilia.talkpallive.views.customviews.live;

public abstract class BaseLive {
    /**
     * 声网初始化
     */
    public abstract void startEngine();

    public abstract void onWarning(String changed);

    public abstract void onError(String error);

    public abstract void onLocalInfo(String info);

    public abstract void onRemoteInfo(String info);

    /**
     * 离开频道
     * @param leaveRoom
     */
    public abstract void leaveRoom(boolean leaveRoom);

    /**
     * 停止主播
     */
    public abstract void stopBroadcast();

    /**
     * 切换为主播
     */
    public abstract void switchToBroadcaster();

    /**
     * 暂停
     */
    public abstract void onPause();

    public abstract void onStop();

    /**
     * 禁止音频
     * @param mute
     */
    public abstract void muteLocalAudio(boolean mute);

    /**
    * 释放频道
     */
    public abstract void releaseChannel();

    /**
     * 加入频道
     */
    public abstract void joinChannel();

}

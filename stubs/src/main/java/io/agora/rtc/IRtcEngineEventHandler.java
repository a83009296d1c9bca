// Stand-in for Agora RTC's IRtcEngineEventHandler (io.agora.rtc:full-sdk): the engine's event callbacks, each empty by default.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    public void onConnectionLost() {
    }
}

package com.dorvilia.talkpallive.agora.model;

/**
 * The engine events a live view listens to through MyEngineEventHandler.
 */
public interface AGEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);
}

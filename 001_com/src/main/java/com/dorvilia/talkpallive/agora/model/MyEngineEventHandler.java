/*
 * Fans the engine's callbacks out to any number of AGEventHandler listeners. The engine is given
 * rtcEventHandler, listeners add or remove themselves at any time, and each callback is passed to
 * all listeners in the order they were added. Leaving a channel clears the channel in the
 * EngineConfig shared with WorkerThread.
 */
package com.dorvilia.talkpallive.agora.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the engine's events on to every registered AGEventHandler.
 */
public class MyEngineEventHandler {
    /**
     * The same instance WorkerThread writes to, so the reset below is visible through
     * getEngineConfig.
     */
    private final EngineConfig config;
    /**
     * Copy-on-write lets a callback loop keep iterating over a snapshot while a listener adds or
     * removes itself, with no ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<AGEventHandler> handlers = new CopyOnWriteArrayList<>();

    public MyEngineEventHandler(EngineConfig config) {
        this.config = config;
    }

    public void addEventHandler(AGEventHandler handler) {
        // A listener already present is not added again, so it is told each event once, and null
        // is ignored.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeEventHandler(AGEventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Package-private so that WorkerThread can pass it to RtcEngine.create.
     */
    final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : handlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // Only the channel is cleared; role, profile and uid keep their last values.
            config.reset();
        }
    };
}

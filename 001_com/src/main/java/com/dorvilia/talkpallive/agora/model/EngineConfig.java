package com.dorvilia.talkpallive.agora.model;

/**
 * What the worker last set on the engine: role, video profile, channel and own uid.
 */
public class EngineConfig {
    public int clientRole;
    public int videoProfile;
    public int uid;
    public String channel;

    public void reset() {
        channel = null;
    }
}

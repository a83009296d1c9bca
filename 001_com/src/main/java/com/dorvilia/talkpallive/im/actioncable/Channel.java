package com.dorvilia.talkpallive.im.actioncable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A channel name with its parameters. Its identifier is the JSON object the server matches
 * subscriptions by, for example {"channel":"RoomChannel","room_id":3}.
 */
public class Channel {

    private static final Gson GSON = new Gson();

    private final JsonObject params = new JsonObject();

    public Channel(String channel) {
        params.addProperty("channel", channel);
    }

    public String getName() {
        return params.get("channel").getAsString();
    }

    public Channel addParam(String key, Object value) {
        params.add(key, GSON.toJsonTree(value));
        return this;
    }

    public String toIdentifier() {
        return params.toString();
    }
}

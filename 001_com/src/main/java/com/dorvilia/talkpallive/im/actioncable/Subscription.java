package com.dorvilia.talkpallive.im.actioncable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One subscription of a consumer to a channel. The callbacks are set fluently and called on the
 * connection's thread.
 */
public class Subscription {

    public interface ConnectedCallback {
        void call();
    }

    public interface RejectedCallback {
        void call();
    }

    public interface ReceivedCallback {
        void call(JsonElement data);
    }

    public interface DisconnectedCallback {
        void call();
    }

    public interface FailedCallback {
        void call(ActionCableException e);
    }

    private final Consumer consumer;
    private final String identifier;

    private ConnectedCallback onConnected;
    private RejectedCallback onRejected;
    private ReceivedCallback onReceived;
    private DisconnectedCallback onDisconnected;
    private FailedCallback onFailed;

    Subscription(Consumer consumer, Channel channel) {
        this.consumer = consumer;
        this.identifier = channel.toIdentifier();
    }

    public String getIdentifier() {
        return identifier;
    }

    public Subscription onConnected(ConnectedCallback callback) {
        this.onConnected = callback;
        return this;
    }

    public Subscription onRejected(RejectedCallback callback) {
        this.onRejected = callback;
        return this;
    }

    public Subscription onReceived(ReceivedCallback callback) {
        this.onReceived = callback;
        return this;
    }

    public Subscription onDisconnected(DisconnectedCallback callback) {
        this.onDisconnected = callback;
        return this;
    }

    public Subscription onFailed(FailedCallback callback) {
        this.onFailed = callback;
        return this;
    }

    /** Calls the channel's action on the server with no data. */
    public void perform(String action) {
        perform(action, new JsonObject());
    }

    /** Calls the channel's action on the server; data's members travel beside "action". */
    public void perform(String action, JsonObject data) {
        JsonObject payload = data == null ? new JsonObject() : data.deepCopy();
        payload.addProperty("action", action);
        JsonObject command = new JsonObject();
        command.addProperty("command", "message");
        command.addProperty("identifier", identifier);
        command.addProperty("data", payload.toString());
        consumer.getConnection().send(command.toString());
    }

    void notifyConnected() {
        if (onConnected != null) onConnected.call();
    }

    void notifyRejected() {
        if (onRejected != null) onRejected.call();
    }

    void notifyReceived(JsonElement data) {
        if (onReceived != null) onReceived.call(data);
    }

    void notifyDisconnected() {
        if (onDisconnected != null) onDisconnected.call();
    }

    void notifyFailed(ActionCableException e) {
        if (onFailed != null) onFailed.call(e);
    }
}

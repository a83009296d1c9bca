package com.dorvilia.talkpallive.im.actioncable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One subscription of a consumer to a channel. The callbacks are set fluently and called on the
 * connection's thread (onConnected on the caller's when the confirmation came before it was set).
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
    private boolean confirmed;

    Subscription(Consumer consumer, Channel channel) {
        this.consumer = consumer;
        this.identifier = channel.toIdentifier();
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * The server may confirm before the caller's chain of callbacks reaches this one (create()
     * subscribes at once on an open socket): a confirmation already in is handed over here.
     */
    public Subscription onConnected(ConnectedCallback callback) {
        boolean confirmed;
        synchronized (this) {
            this.onConnected = callback;
            confirmed = this.confirmed;
        }
        if (confirmed && callback != null) callback.call();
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
        ConnectedCallback callback;
        synchronized (this) {
            confirmed = true;
            callback = onConnected;
        }
        if (callback != null) callback.call();
    }

    void notifyRejected() {
        unconfirm();
        if (onRejected != null) onRejected.call();
    }

    void notifyReceived(JsonElement data) {
        if (onReceived != null) onReceived.call(data);
    }

    void notifyDisconnected() {
        unconfirm();
        if (onDisconnected != null) onDisconnected.call();
    }

    void notifyFailed(ActionCableException e) {
        unconfirm();
        if (onFailed != null) onFailed.call(e);
    }

    private synchronized void unconfirm() {
        confirmed = false;
    }
}

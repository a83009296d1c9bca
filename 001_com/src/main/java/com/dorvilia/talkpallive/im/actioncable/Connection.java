/*
 * Drives one OkHttp WebSocket through CONNECTING, OPEN, CLOSING and CLOSED under the object's lock
 * and forwards protocol events to its Subscriptions. The Listener runs on OkHttp's threads and
 * ignores callbacks from a socket that is no longer current, so a replaced socket cannot change
 * the state or notify subscribers. Commands go out only while OPEN, and every socket that opens
 * re-announces the subscriptions.
 */
package com.dorvilia.talkpallive.im.actioncable;

import com.dorvilia.talkpallive.api.ServerSetting;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The WebSocket under a consumer, speaking the ActionCable protocol: the server's welcome, ping,
 * confirm_subscription, reject_subscription, disconnect and channel messages come in; subscribe,
 * unsubscribe and message commands go out.
 */
public class Connection {

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    /**
     * A single client shared by every connection in the process, built lazily under the class lock
     * by client().
     */
    private static OkHttpClient sharedClient;

    private final URI uri;
    private final Consumer.Options options;
    private final Subscriptions subscriptions;

    private WebSocket webSocket;
    private State state = State.CLOSED;
    private long lastPing;

    Connection(URI uri, Consumer.Options options, Subscriptions subscriptions) {
        this.uri = uri;
        this.options = options;
        this.subscriptions = subscriptions;
    }

    private static synchronized OkHttpClient client() {
        if (sharedClient == null) {
            // A read timeout of 0 means none, so a socket that is quiet between server pings is
            // not dropped; only connecting is limited, to 15 seconds.
            sharedClient = new OkHttpClient.Builder()
                    .addInterceptor(ServerSetting.interceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .build();
        }
        return sharedClient;
    }

    /** Opens the socket unless it is open or opening. */
    public synchronized void open() {
        // CLOSING is not guarded, so opening while a close is pending starts a fresh socket, and
        // the old one's callbacks are then ignored.
        if (state == State.OPEN || state == State.CONNECTING) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (options.headers != null) {
            for (Map.Entry<String, String> header : options.headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // State and webSocket are both set inside the lock, and onOpen takes the same lock. So
        // onOpen cannot run before webSocket holds the socket it compares against.
        state = State.CONNECTING;
        webSocket = client().newWebSocket(builder.build(), new Listener());
    }

    /** Closes the socket; the subscriptions hear onDisconnected when it is closed. */
    public synchronized void close() {
        // 1000 is the normal-closure code; the state stays CLOSING until onClosed sets CLOSED.
        if (webSocket != null && (state == State.OPEN || state == State.CONNECTING)) {
            state = State.CLOSING;
            webSocket.close(1000, null);
        }
    }

    /**
     * Drops the current socket and opens a new one at once. The old one is closed with a close
     * frame rather than cut: okhttp's socket closes its streams on its reader thread when cut,
     * while its writer may still be writing to them.
     */
    public void reopen() {
        WebSocket old;
        // Clearing webSocket first makes the old socket's later onClosed and onFailure fail the
        // identity checks, so subscribers hear no disconnect from it; resetting the state lets
        // open() proceed.
        synchronized (this) {
            old = webSocket;
            webSocket = null;
            state = State.CLOSED;
        }
        if (old != null) {
            old.close(1000, null);
        }
        open();
    }

    public synchronized boolean isOpen() {
        return state == State.OPEN;
    }

    public synchronized State getState() {
        return state;
    }

    /** Time (ms since the epoch) of the server's last ping, 0 before the first. */
    public synchronized long getLastPing() {
        return lastPing;
    }

    /** Sends one command; false when the socket is not open. */
    public boolean send(String data) {
        WebSocket socket;
        synchronized (this) {
            if (state != State.OPEN) {
                return false;
            }
            // The socket is copied under the lock and written to outside it; okhttp's send can
            // still return false when it refuses the text.
            socket = webSocket;
        }
        return socket.send(data);
    }

    private synchronized boolean isCurrent(WebSocket socket) {
        return socket == webSocket;
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (Connection.this) {
                // A close() between open() and this callback leaves the state at CLOSING, so the
                // socket never becomes OPEN.
                if (socket != webSocket || state != State.CONNECTING) return;
                state = State.OPEN;
            }
            // Runs after the state is OPEN, so send accepts the subscribe commands that reload
            // sends.
            subscriptions.reload();
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (!isCurrent(socket)) return;
            JsonObject json;
            try {
                json = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            JsonElement type = json.get("type");
            JsonElement identifier = json.get("identifier");
            // Frames with a type are protocol messages and end here; an unlisted type, such as the
            // welcome, is ignored.
            if (type != null && !type.isJsonNull()) {
                String kind = type.getAsString();
                if ("ping".equals(kind)) {
                    synchronized (Connection.this) {
                        lastPing = System.currentTimeMillis();
                    }
                } else if ("confirm_subscription".equals(kind) && identifier != null) {
                    subscriptions.notifyConnected(identifier.getAsString());
                } else if ("reject_subscription".equals(kind) && identifier != null) {
                    subscriptions.notifyRejected(identifier.getAsString());
                } else if ("disconnect".equals(kind)) {
                    socket.close(1000, null);
                }
                return;
            }
            // A channel message has no type, e.g.
            // {"identifier":"{\"channel\":\"RoomChannel\"}","message":{...}}. Its identifier
            // string must equal a subscription's exactly to be delivered.
            if (identifier != null && json.has("message")) {
                subscriptions.notifyReceived(identifier.getAsString(), json.get("message"));
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answering the peer's close frame completes the handshake, so onClosed follows.
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            synchronized (Connection.this) {
                if (socket != webSocket) return;
                state = State.CLOSED;
            }
            subscriptions.notifyDisconnected();
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            synchronized (Connection.this) {
                if (socket != webSocket) return;
                state = State.CLOSED;
            }
            // Subscribers get onFailed rather than onDisconnected when the socket fails.
            subscriptions.notifyFailed(new ActionCableException(t));
        }
    }
}

// Stand-in for the app's backend: the ActionCable server at /cable (welcome, ping, subscribe, confirm/reject, message, perform).
package com.dorvilia.talkpallive.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The socket side of the server. Each connection belongs to the user whose token opened it; its
 * subscriptions are kept by the identifier the client sent, and frames go out wrapped as
 * {"identifier":…, "message":…}. All state is guarded by the server's monitor.
 */
final class CableHub {

    static final String NOTIFICATIONS = "NotificationsChannel";
    static final String ROOM = "RoomChannel";
    static final String WORD_ROOM = "WordGuessing::RoomChannel";
    private static final String DISCONNECT = "{\"type\":\"disconnect\",\"reason\":\"server_restart\",\"reconnect\":true}";

    private final BackendServer server;
    private final List<Conn> connections = new ArrayList<Conn>();
    /** Sockets upgraded but not yet open: stop waits for them too, and asks them to close as they open. */
    private final List<Conn> upgrading = new ArrayList<Conn>();
    private boolean stopping;
    private ScheduledExecutorService pinger;

    CableHub(BackendServer server) {
        this.server = server;
    }

    /** One subscription: its channel, its key (room id) and the identifier text to answer with. */
    static final class Sub {
        final Conn conn;
        final String identifier;
        final String channel;
        final String key;

        Sub(Conn conn, String identifier, String channel, String key) {
            this.conn = conn;
            this.identifier = identifier;
            this.channel = channel;
            this.key = key;
        }
    }

    final class Conn extends WebSocketListener {
        final int userId;
        WebSocket socket;
        final List<Sub> subs = new ArrayList<Sub>();

        Conn(int userId) {
            this.userId = userId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (server) {
                socket = webSocket;
                upgrading.remove(this);
                connections.add(this);
                webSocket.send("{\"type\":\"welcome\"}");
                if (stopping) webSocket.send(DISCONNECT);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject command;
            try {
                command = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String kind = string(command, "command");
            String identifier = string(command, "identifier");
            if (kind == null || identifier == null) return;
            synchronized (server) {
                if ("subscribe".equals(kind)) {
                    subscribe(this, identifier);
                } else if ("unsubscribe".equals(kind)) {
                    Sub sub = find(this, identifier);
                    if (sub != null) unsubscribe(sub);
                } else if ("message".equals(kind)) {
                    Sub sub = find(this, identifier);
                    String data = string(command, "data");
                    if (sub != null && data != null) perform(sub, data);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            synchronized (server) {
                for (Sub sub : new ArrayList<Sub>(subs)) unsubscribe(sub);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            drop();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            drop();
        }

        private void drop() {
            synchronized (server) {
                upgrading.remove(this);
                if (!connections.remove(this)) return;
                for (Sub sub : new ArrayList<Sub>(subs)) unsubscribe(sub);
            }
        }
    }

    WebSocketListener connect(int userId) {
        Conn conn = new Conn(userId);
        synchronized (server) {
            upgrading.add(conn);
        }
        return conn;
    }

    void startPings() {
        pinger = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "cable pings");
                t.setDaemon(true);
                return t;
            }
        });
        pinger.scheduleAtFixedRate(new Runnable() {
            public void run() {
                String ping = "{\"type\":\"ping\",\"message\":" + (System.currentTimeMillis() / 1000) + "}";
                synchronized (server) {
                    for (Conn c : connections) c.socket.send(ping);
                }
            }
        }, 3, 3, TimeUnit.SECONDS);
    }

    void stop() {
        if (pinger != null) pinger.shutdownNow();
        // The clients are asked to close (ActionCable's disconnect) rather than closed from here:
        // when this end begins the close, MockWebServer closes the socket's sink on its reader
        // thread as the reply comes in, while the writer may still be finishing the close frame,
        // which breaks okio's shared buffers.
        synchronized (server) {
            stopping = true;
            for (Conn c : connections) c.socket.send(DISCONNECT);
        }
        // Then each socket, open or still opening, exchanges its close frames (at most 2 s), so
        // that none is cut while they are being written.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            synchronized (server) {
                if (connections.isEmpty() && upgrading.isEmpty()) return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void subscribe(Conn conn, String identifier) {
        JsonObject id;
        try {
            id = new JsonParser().parse(identifier).getAsJsonObject();
        } catch (RuntimeException e) {
            reject(conn, identifier);
            return;
        }
        if (find(conn, identifier) != null) {
            confirm(conn, identifier);
            return;
        }
        String channel = string(id, "channel");
        String key;
        if (NOTIFICATIONS.equals(channel)) {
            key = String.valueOf(conn.userId);
        } else if (ROOM.equals(channel)) {
            key = string(id, "room_id");
            if (key == null || !server.roomExists(key)) {
                reject(conn, identifier);
                return;
            }
        } else if (WORD_ROOM.equals(channel)) {
            key = string(id, "id");
            if (key == null || !server.wordRoomExists(key)) {
                reject(conn, identifier);
                return;
            }
        } else {
            reject(conn, identifier);
            return;
        }
        boolean present = ROOM.equals(channel) && audience(ROOM, key).contains(conn.userId);
        Sub sub = new Sub(conn, identifier, channel, key);
        conn.subs.add(sub);
        confirm(conn, identifier);
        if (NOTIFICATIONS.equals(channel)) {
            transmit(sub, server.unreadCountFrame(conn.userId));
        } else if (ROOM.equals(channel) && !present) {
            broadcast(ROOM, key, frame("join", server.userSummary(conn.userId)));
        } else if (WORD_ROOM.equals(channel)) {
            JsonObject appear = new JsonObject();
            appear.addProperty("type", "appear");
            appear.addProperty("position", 0);
            appear.add("user", server.userSummary(conn.userId));
            broadcast(WORD_ROOM, key, appear);
        }
    }

    private void unsubscribe(Sub sub) {
        sub.conn.subs.remove(sub);
        if (ROOM.equals(sub.channel) && !audience(ROOM, sub.key).contains(sub.conn.userId)) {
            broadcast(ROOM, sub.key, frame("leave", server.userSummary(sub.conn.userId)));
        } else if (WORD_ROOM.equals(sub.channel) && !audience(WORD_ROOM, sub.key).contains(sub.conn.userId)) {
            server.wordRoomLeave(sub.key, sub.conn.userId);
        }
    }

    /** A client's perform: {"action":…, …} on its subscription. */
    private void perform(Sub sub, String dataText) {
        JsonObject data;
        try {
            data = new JsonParser().parse(dataText).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String action = string(data, "action");
        if (action == null) return;
        data.remove("action");
        if (ROOM.equals(sub.channel)) {
            JsonObject user = server.userSummary(sub.conn.userId);
            if ("speak".equals(action)) {
                JsonObject message = new JsonObject();
                message.add("content", data.get("message"));
                message.add("sent_by", user);
                broadcast(ROOM, sub.key, frame("chat message", message));
            } else if ("emoji".equals(action)) {
                JsonObject emoji = new JsonObject();
                emoji.add("id", data.get("id"));
                broadcast(ROOM, sub.key, frame("emoji", user, emoji));
            } else if ("accept_video_chat".equals(action) || "reject_video_chat".equals(action)) {
                server.answerVideoChat(sub.key, sub.conn.userId, "accept_video_chat".equals(action));
            } else if (data.has("choice")) {
                JsonObject vote = new JsonObject();
                vote.add("answer", data.get("choice"));
                broadcast(ROOM, sub.key, frame("vote", user, vote));
            } else {
                broadcast(ROOM, sub.key, frame(action, user, data));
            }
        } else if (WORD_ROOM.equals(sub.channel)) {
            server.wordRoomPerform(sub.key, sub.conn.userId, action, data, sub);
        }
    }

    /** Sends a message to every subscription of a channel with this key (room id or user id). */
    void broadcast(String channel, String key, JsonElement message) {
        for (Conn c : connections) {
            for (Sub sub : c.subs) {
                if (sub.channel.equals(channel) && sub.key.equals(key)) transmit(sub, message);
            }
        }
    }

    /** Sends a message to one user's subscriptions of a channel with this key. */
    void sendToUser(String channel, String key, int userId, JsonElement message) {
        for (Conn c : connections) {
            if (c.userId != userId) continue;
            for (Sub sub : c.subs) {
                if (sub.channel.equals(channel) && sub.key.equals(key)) transmit(sub, message);
            }
        }
    }

    void notifyUser(int userId, JsonElement message) {
        broadcast(NOTIFICATIONS, String.valueOf(userId), message);
    }

    void transmit(Sub sub, JsonElement message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("identifier", sub.identifier);
        envelope.add("message", message);
        sub.conn.socket.send(envelope.toString());
    }

    /** Distinct users subscribed to a channel with this key. */
    Set<Integer> audience(String channel, String key) {
        Set<Integer> users = new LinkedHashSet<Integer>();
        for (Conn c : connections) {
            for (Sub sub : c.subs) {
                if (sub.channel.equals(channel) && sub.key.equals(key)) users.add(c.userId);
            }
        }
        return users;
    }

    private static com.google.gson.JsonArray frame(String event, JsonElement... parts) {
        com.google.gson.JsonArray frame = new com.google.gson.JsonArray();
        frame.add(event);
        for (JsonElement part : parts) frame.add(part);
        return frame;
    }

    private void confirm(Conn conn, String identifier) {
        conn.socket.send(typed("confirm_subscription", identifier));
    }

    private void reject(Conn conn, String identifier) {
        conn.socket.send(typed("reject_subscription", identifier));
    }

    private static String typed(String type, String identifier) {
        JsonObject json = new JsonObject();
        json.addProperty("identifier", identifier);
        json.addProperty("type", type);
        return json.toString();
    }

    private static Sub find(Conn conn, String identifier) {
        for (Sub sub : conn.subs) if (sub.identifier.equals(identifier)) return sub;
        return null;
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}

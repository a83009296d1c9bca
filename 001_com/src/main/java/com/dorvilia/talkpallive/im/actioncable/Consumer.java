/*
 * Pairs one Connection with its Subscriptions; connect and disconnect only forward to the
 * connection.
 */
package com.dorvilia.talkpallive.im.actioncable;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * One cable connection and the subscriptions that share it.
 */
public class Consumer {

    /** Settings of the connection: the handshake's extra headers. */
    public static class Options {
        /**
         * Each entry is set as a header on the WebSocket handshake request.
         */
        public Map<String, String> headers = new HashMap<String, String>();
    }

    private final Subscriptions subscriptions;
    private final Connection connection;

    Consumer(URI uri, Options options) {
        // Subscriptions is made first because the Connection needs it to deliver events; null
        // options become the defaults, with an empty header map.
        this.subscriptions = new Subscriptions(this);
        this.connection = new Connection(uri, options == null ? new Options() : options, subscriptions);
    }

    public void connect() {
        connection.open();
    }

    public void disconnect() {
        connection.close();
    }

    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    public Connection getConnection() {
        return connection;
    }
}

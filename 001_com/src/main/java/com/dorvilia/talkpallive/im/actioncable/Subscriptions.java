/*
 * Keeps the consumer's subscriptions in a list guarded by the list's own lock and turns Connection
 * events into calls on the subscriptions, matching by identifier string. Several subscriptions may
 * share an identifier. On reload the server gets one subscribe per identifier, and an unsubscribe
 * only when the last subscription with that identifier is removed. Notifications always iterate a
 * copied list, outside the lock.
 */
package com.dorvilia.talkpallive.im.actioncable;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The consumer's subscriptions. Each one is announced to the server when it is made (if the
 * connection is open) and again each time the connection opens.
 */
public class Subscriptions {

    private final Consumer consumer;
    private final List<Subscription> subscriptions = new ArrayList<Subscription>();

    Subscriptions(Consumer consumer) {
        this.consumer = consumer;
    }

    public Subscription create(Channel channel) {
        Subscription subscription = new Subscription(consumer, channel);
        synchronized (subscriptions) {
            // Added before the subscribe is sent, so a fast confirmation finds it. When the socket
            // is not open, reload sends it once the socket opens.
            subscriptions.add(subscription);
        }
        if (consumer.getConnection().isOpen()) {
            consumer.getConnection().send(command("subscribe", subscription.getIdentifier()));
        }
        return subscription;
    }

    public void remove(Subscription subscription) {
        boolean removed;
        synchronized (subscriptions) {
            removed = subscriptions.remove(subscription);
        }
        // With two subscriptions to the same room, removing the first sends nothing and removing
        // the second sends the unsubscribe.
        if (removed && !contains(subscription.getIdentifier())) {
            consumer.getConnection().send(command("unsubscribe", subscription.getIdentifier()));
        }
    }

    public boolean contains(Subscription subscription) {
        synchronized (subscriptions) {
            return subscriptions.contains(subscription);
        }
    }

    private boolean contains(String identifier) {
        for (Subscription s : snapshot()) {
            if (s.getIdentifier().equals(identifier)) return true;
        }
        return false;
    }

    void reload() {
        List<String> sent = new ArrayList<String>();
        for (Subscription s : snapshot()) {
            // Deduplicates by identifier: subscriptions A and B on room 3 and C on room 4 yield
            // two subscribe commands.
            if (!sent.contains(s.getIdentifier())) {
                sent.add(s.getIdentifier());
                consumer.getConnection().send(command("subscribe", s.getIdentifier()));
            }
        }
    }

    void notifyConnected(String identifier) {
        for (Subscription s : find(identifier)) s.notifyConnected();
    }

    void notifyRejected(String identifier) {
        for (Subscription s : find(identifier)) {
            synchronized (subscriptions) {
                // A rejected subscription is dropped from the list without an unsubscribe being
                // sent.
                subscriptions.remove(s);
            }
            s.notifyRejected();
        }
    }

    void notifyReceived(String identifier, com.google.gson.JsonElement message) {
        for (Subscription s : find(identifier)) s.notifyReceived(message);
    }

    void notifyDisconnected() {
        for (Subscription s : snapshot()) s.notifyDisconnected();
    }

    void notifyFailed(ActionCableException e) {
        for (Subscription s : snapshot()) s.notifyFailed(e);
    }

    private List<Subscription> find(String identifier) {
        List<Subscription> found = new ArrayList<Subscription>();
        for (Subscription s : snapshot()) {
            if (s.getIdentifier().equals(identifier)) found.add(s);
        }
        return found;
    }

    private List<Subscription> snapshot() {
        synchronized (subscriptions) {
            // The copy lets callbacks call create or remove without modifying the list being
            // iterated.
            return new ArrayList<Subscription>(subscriptions);
        }
    }

    private static String command(String command, String identifier) {
        JsonObject json = new JsonObject();
        json.addProperty("command", command);
        json.addProperty("identifier", identifier);
        return json.toString();
    }
}

/*
 * Carries a single event string that can be read but has no setter.
 */
package com.dorvilia.talkpallive.model;

public class NotificationBean {
    private String event;

    public String getEvent() {
        return event;
    }
}

/*
 * Holds a lesson time string and a read-only online flag, and is Serializable so an instance can
 * travel whole through Java serialization.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;

public class NextLessonEntity implements Serializable {
    private String time;
    private boolean online;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isOnline() {
        return online;
    }
}

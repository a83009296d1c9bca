/*
 * Mutable holder of a single int with a getter and setter, 0 until set.
 */
package com.dorvilia.talkpallive.model;

public class Broadcast {

    private int lesson_id;

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }
}

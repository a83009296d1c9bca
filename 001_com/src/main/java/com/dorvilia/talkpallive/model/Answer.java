/*
 * Mutable holder of one long and one int with plain getters and setters, both 0 until set, with no
 * checks on any value given.
 */
package com.dorvilia.talkpallive.model;

public class Answer {

    private long timevalue;
    private int time_limit;

    public long getTimevalue() {
        return timevalue;
    }

    public void setTimevalue(long timevalue) {
        this.timevalue = timevalue;
    }

    public int getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(int time_limit) {
        this.time_limit = time_limit;
    }
}

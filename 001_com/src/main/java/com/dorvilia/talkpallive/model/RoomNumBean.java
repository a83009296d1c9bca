/*
 * Wraps one string under data, with a getter and a setter.
 */
package com.dorvilia.talkpallive.model;

public class RoomNumBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/*
 * Carries one integer id, exposed through a getter and a setter.
 */
package com.dorvilia.talkpallive.model;

public class EmojiBean {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

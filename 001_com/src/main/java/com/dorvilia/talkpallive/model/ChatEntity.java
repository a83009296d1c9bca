/*
 * Plain holder for one chat line: the sender's name, its text (kept in the field named context)
 * and an integer type whose values are not defined in this class.
 */
package com.dorvilia.talkpallive.model;

public class ChatEntity {
    private String senderName;
    private String context;
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Holds one answer string; it has only a getter, so no method here can assign it.
 */
package com.dorvilia.talkpallive.model;

public class VoteBean {
    private String answer;

    public String getAnswer() {
        return answer;
    }
}

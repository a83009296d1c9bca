/*
 * Carries a feedback body and a rating, both strings; the rating is write-only, with no getter.
 */
package com.dorvilia.talkpallive.model;

public class RoomFeedback {
    private String body;
    private String rating;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}

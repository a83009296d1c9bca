/*
 * A serializable pair of token strings, a visit token and a visitor token. Each has a plain getter
 * and setter that do no checks, so either token may be null.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;

public class VisitBean implements Serializable {
    private String visitToken;
    private String visitorToken;

    public String getVisitToken() {
        return visitToken;
    }

    public void setVisitToken(String visitToken) {
        this.visitToken = visitToken;
    }

    public String getVisitorToken() {
        return visitorToken;
    }

    public void setVisitorToken(String visitorToken) {
        this.visitorToken = visitorToken;
    }
}

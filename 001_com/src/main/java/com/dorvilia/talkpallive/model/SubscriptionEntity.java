/*
 * Holds a subscription status and due date as raw strings; status can be changed, while due_date
 * can only be read.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;

public class SubscriptionEntity implements Serializable {
    private String status;
    private String due_date;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDue_date() {
        return due_date;
    }
}

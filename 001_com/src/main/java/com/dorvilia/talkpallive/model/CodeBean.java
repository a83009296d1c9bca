/*
 * Carries a single phone number string, read and written through one getter and setter.
 */
package com.dorvilia.talkpallive.model;

public class CodeBean {
    private String phone_number;

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}

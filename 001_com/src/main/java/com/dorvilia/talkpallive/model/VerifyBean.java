/*
 * A plain, non-serializable holder for a phone number and a PIN; the PIN can be set but has no
 * getter here.
 */
package com.dorvilia.talkpallive.model;

public class VerifyBean {
    private String phone_number;
    private String pin;

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}

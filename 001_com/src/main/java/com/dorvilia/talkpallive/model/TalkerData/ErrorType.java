/*
 * Adds a message string to the inherited type, with a getter and a setter.
 */
package com.dorvilia.talkpallive.model.TalkerData;

public class ErrorType extends BaseType {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

package com.dorvilia.talkpallive.im.actioncable;

/**
 * A failure of the cable connection, handed to each subscription's FailedCallback.
 */
public class ActionCableException extends Exception {

    public ActionCableException(String message) {
        super(message);
    }

    public ActionCableException(Throwable cause) {
        super(cause);
    }
}

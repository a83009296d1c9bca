package com.dorvilia.talkpallive.views.customviews.dialog;

/**
 * An AlertView has closed. AlertView calls onDismiss; implementers that name the method
 * onResultReceived or onAlertDismiss receive it through the chain.
 */
public interface OnDismissListener {

    default void onDismiss(Object o) {
        onResultReceived(o);
    }

    default void onResultReceived(Object o) {
        onAlertDismiss(o);
    }

    default void onAlertDismiss(Object o) {
    }
}

package com.dorvilia.talkpallive.views.customviews.dialog;

/**
 * An AlertView has been put on the screen.
 */
public interface OnShowListener {
    void onShow(Object o);
}

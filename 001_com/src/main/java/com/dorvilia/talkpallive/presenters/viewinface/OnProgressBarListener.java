package com.dorvilia.talkpallive.presenters.viewinface;

/**
 * Callback/Listener for progress changes.
 */
public interface OnProgressBarListener {

    /**
     * current is reported together with max, so the listener computes the ratio itself.
     */
    void onProgressChange(int current, int max);
}

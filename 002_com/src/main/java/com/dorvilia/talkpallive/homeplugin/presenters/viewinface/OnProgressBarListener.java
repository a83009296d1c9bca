/*
 * Callback that receives a current value and a total for each progress update.
 */
package com.dorvilia.talkpallive.homeplugin.presenters.viewinface;

public interface OnProgressBarListener {
    void onProgressChanged(int current, int total);
}

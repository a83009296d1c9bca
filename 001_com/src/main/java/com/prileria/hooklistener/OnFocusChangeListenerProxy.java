/*
 * Stands in for a view's focus listener: the hook sees each focus change first with the same view
 * and flag, then the original listener gets it, and a null one of either is skipped.
 */
package com.prileria.hooklistener;

import android.util.Log;
import android.view.View;

public class OnFocusChangeListenerProxy implements View.OnFocusChangeListener {

    private View.OnFocusChangeListener delegate;
    private HookListenerContract.OnFocusChangeListener hookListener;

    public OnFocusChangeListenerProxy(View.OnFocusChangeListener delegate,HookListenerContract.OnFocusChangeListener
            hookListener) {
        this.delegate = delegate;
        this.hookListener = hookListener;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Logs at error level on every focus change.
        Log.e("OnFocusChangeProxy","---------------OnFocusChangeListenerProxy-------------");
        if (hookListener != null) {
            hookListener.onHookFocusChange(view, b);
        }
        if (delegate != null) {
            delegate.onFocusChange(view, b);
        }
    }
}

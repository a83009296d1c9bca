/*
 * Stands in for a view's click listener: the hook runs first, then the original listener, and a
 * null one of either is skipped.
 */
package com.prileria.hooklistener;

import android.util.Log;
import android.view.View;

public class OnClickListenerProxy implements View.OnClickListener {

    private View.OnClickListener delegate;
    private HookListenerContract.OnClickListener hookListener;

    public OnClickListenerProxy(View.OnClickListener delegate,HookListenerContract.OnClickListener hookListener) {
        this.delegate = delegate;
        this.hookListener = hookListener;
    }

    @Override
    public void onClick(View view) {
        // Logs at error level on every click.
        Log.e("OnClickListenerProxy", "---------------OnClickListenerProxy-------------");
        if (hookListener != null) {
            hookListener.onHookClick(view);
        }
        if (delegate != null) {
            delegate.onClick(view);
        }
    }
}

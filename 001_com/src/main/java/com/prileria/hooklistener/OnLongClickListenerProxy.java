/*
 * Stands in for a view's long-click listener: the hook runs first, then the original listener,
 * whose result is the one returned to the view.
 */
package com.prileria.hooklistener;

import android.util.Log;
import android.view.View;

public class OnLongClickListenerProxy implements View.OnLongClickListener {

    private View.OnLongClickListener delegate;
    private HookListenerContract.OnLongClickListener hookListener;

    public OnLongClickListenerProxy(View.OnLongClickListener delegate,HookListenerContract.OnLongClickListener hookListener) {
        this.delegate = delegate;
        this.hookListener = hookListener;
    }

    @Override
    public boolean onLongClick(View view) {
        Log.e("OnLongClickProxy","-------------OnLongClickListenerProxy-----------");
        if (hookListener != null) {
            hookListener.onHookLongClick(view);
        }

        // With no delegate this returns false, so the long click is not consumed; the hook cannot
        // change the result.
        boolean flag = false;
        if (delegate != null) {
            flag = delegate.onLongClick(view);
        }
        return flag;
    }
}

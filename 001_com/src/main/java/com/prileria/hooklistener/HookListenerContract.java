/*
 * Callback interfaces that the proxy listeners call before a view's own click, long-click or focus
 * listener.
 */
package com.prileria.hooklistener;

import android.view.View;

public class HookListenerContract {

    public interface OnFocusChangeListener{
        void onHookFocusChange(View view, boolean hasFocuse);
    }

    public interface OnLongClickListener{
        void onHookLongClick(View view);
    }

    public interface OnClickListener{
        void onHookClick(View view);
    }
}

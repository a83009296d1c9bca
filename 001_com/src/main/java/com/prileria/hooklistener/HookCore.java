/*
 * Walks an activity's whole view tree from the decor view. Through reflection on View's hidden
 * ListenerInfo, it swaps each existing click, long-click and focus-change listener for a proxy
 * that holds both the original and the manager's listener. The reflective handles are looked up
 * once, in the private constructor of the lazily created singleton, and every hook call shares
 * them. Only views present at the time of the call are reached.
 */
package com.prileria.hooklistener;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Puts the listeners of a ListenerManager in front of the click, long-click and focus listeners
 * that the views of an activity already have: each listener is replaced by its proxy, which calls
 * the hook first and then the view's own listener. Views without a listener of a kind are left
 * without one, and a listener that is already a proxy is not wrapped again.
 */
public class HookCore {

    private static final String TAG = "HookCore";
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile HookCore instance;

    private Method getListenerInfo;
    private Field clickField;
    private Field longClickField;
    private Field focusField;

    private HookCore() {
        try {
            getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Class<?> infoClass = Class.forName("android.view.View$ListenerInfo");
            clickField = infoClass.getDeclaredField("mOnClickListener");
            clickField.setAccessible(true);
            longClickField = infoClass.getDeclaredField("mOnLongClickListener");
            longClickField.setAccessible(true);
            focusField = infoClass.getDeclaredField("mOnFocusChangeListener");
            focusField.setAccessible(true);
        } catch (Exception e) {
            Log.e(TAG, "listener fields not found", e);
        }
    }

    public static HookCore getInstance() {
        if (instance == null) {
            synchronized (HookCore.class) {
                if (instance == null) {
                    instance = new HookCore();
                }
            }
        }
        return instance;
    }

    public void hook(Activity activity, ListenerManager manager) {
        if (activity == null || manager == null || getListenerInfo == null) {
            return;
        }
        hookView(activity.getWindow().getDecorView(), manager);
    }

    private void hookView(View view, ListenerManager manager) {
        try {
            Object info = getListenerInfo.invoke(view);
            if (info != null) {
                Object click = clickField.get(info);
                // Each kind is wrapped only when the manager has a listener for it and the view
                // already has one. The instanceof check stops a second hook call from wrapping a
                // proxy again.
                if (manager.clickListener != null && click != null && !(click instanceof OnClickListenerProxy)) {
                    clickField.set(info, new OnClickListenerProxy((View.OnClickListener) click, manager.clickListener));
                }
                Object longClick = longClickField.get(info);
                if (manager.longClickListener != null && longClick != null && !(longClick instanceof OnLongClickListenerProxy)) {
                    longClickField.set(info, new OnLongClickListenerProxy((View.OnLongClickListener) longClick, manager.longClickListener));
                }
                Object focus = focusField.get(info);
                if (manager.focusChangeListener != null && focus != null && !(focus instanceof OnFocusChangeListenerProxy)) {
                    focusField.set(info, new OnFocusChangeListenerProxy((View.OnFocusChangeListener) focus, manager.focusChangeListener));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "hook failed on " + view, e);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first recursion: each child and its whole subtree are handled before the next
            // sibling.
            for (int i = 0; i < group.getChildCount(); i++) {
                hookView(group.getChildAt(i), manager);
            }
        }
    }
}

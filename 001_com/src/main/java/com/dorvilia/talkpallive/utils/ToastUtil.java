/*
 * Shows short toasts on the application context from any thread, posting to the main looper when
 * needed. The other show methods all delegate to show(String).
 */
package com.dorvilia.talkpallive.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在应用Context上显示短toast，任何线程都可调用
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(final String text) {
        // On the main thread, the toast is shown at once; on any other thread, it is posted to
        // mainHandler so it appears on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            // The context is read when the runnable runs, so Utils.init must have run by then.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(int resId) {
        // The string resource is resolved on the calling thread before any posting happens.
        show(Utils.getContext().getString(resId));
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void a(String text) {
        show(text);
    }

    public static void a(int resId) {
        show(resId);
    }
}

// Stand-in for GSYVideoPlayer 2.1 (com.shuyu.gsyvideoplayer): Debuger, the library's switchable log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String LOG_TAG = "GSYVideoPlayer";
    private static boolean DEBUG_TAG = false;

    public static void enable() {
        DEBUG_TAG = true;
    }

    public static void disable() {
        DEBUG_TAG = false;
    }

    public static void printfLog(String content) {
        if (DEBUG_TAG) {
            Log.i(LOG_TAG, content);
        }
    }

    public static void printfWarning(String content) {
        if (DEBUG_TAG) {
            Log.w(LOG_TAG, content);
        }
    }

    public static void printfError(String content) {
        if (DEBUG_TAG) {
            Log.e(LOG_TAG, content);
        }
    }
}

/*
 * Checks connectivity through ConnectivityManager; the three other boolean methods return
 * isNetworkAvailable unchanged.
 */
package com.dorvilia.talkpallive.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * true when the active network is connected
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context, or a missing connectivity service, gives false instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network means a null info, which gives false; a network that is present but
        // still connecting also gives false.
        return info != null && info.isConnected();
    }

    /**
     * Returns isNetworkAvailable(context) with no extra logic.
     */
    public static boolean b(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}

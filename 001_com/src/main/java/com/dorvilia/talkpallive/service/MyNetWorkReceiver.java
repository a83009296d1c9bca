/*
 * On each broadcast it only looks up the ConnectivityManager system service; it reads nothing from
 * the intent and acts on no connectivity state.
 */
package com.dorvilia.talkpallive.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class MyNetWorkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager gConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}

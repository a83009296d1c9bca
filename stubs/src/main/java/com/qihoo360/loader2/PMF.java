// Stand-in for RePlugin's PMF (replugin-host-lib): the host's Application context.
package com.qihoo360.loader2;

import android.content.Context;

import com.qihoo360.replugin.RePlugin;

public class PMF {
    private PMF() {
    }

    public static Context getApplicationContext() {
        return RePlugin.getHostContext();
    }
}

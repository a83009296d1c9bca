/*
 * Checks whether a package has a running process by scanning the process list from
 * ActivityManager.
 */
package com.dorvilia.talkpallive.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    private SystemUtils() {
    }

    /**
     * true when a process of the given package is running
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The match is exact, so a process named with a suffix, such as "pkg:remote", does not
            // count as the package.
            if (info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}

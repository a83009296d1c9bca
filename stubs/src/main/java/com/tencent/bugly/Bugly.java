// Stand-in for Tencent Bugly's Bugly (crashreport_upgrade): no crash-report or upgrade service is reached.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug, CrashReport.UserStrategy strategy) {
    }
}

// Stand-in for Tencent Bugly's CrashReport (crashreport_upgrade): holds the reporting strategy; nothing is sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private CrashReport() {
    }

    public static class UserStrategy {
        private final Context context;
        private String appChannel;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }
    }
}

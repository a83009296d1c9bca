// Stand-in for Baidu push's PushManager (Baidu pushservice SDK): no push service is reached, so work starts and nothing is ever bound or delivered.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
    }
}

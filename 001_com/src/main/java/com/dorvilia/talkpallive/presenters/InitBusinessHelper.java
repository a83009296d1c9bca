/*
 * Static startup hook that installs the crash handler with the given context; a failure there is
 * printed and does not stop startup.
 */
package com.dorvilia.talkpallive.presenters;

import android.content.Context;

import com.dorvilia.talkpallive.utils.CrashHandler;
import com.dorvilia.talkpallive.utils.L;

public class InitBusinessHelper {
    private static String TAG = "InitBusinessHelper";
    /**
     * No instances; callers use the static init.
     */
    private InitBusinessHelper() {
    }

    public static void init(Context context) {
        L.info("初始化 腾讯直播");
        try {
            CrashHandler.getInstance().init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

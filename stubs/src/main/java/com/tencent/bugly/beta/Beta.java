// Stand-in for Tencent Bugly's Beta (crashreport_upgrade): upgrade and hot-fix checks; with no upgrade service, no upgrade is ever found.
package com.tencent.bugly.beta;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static boolean autoInit = true;
    public static boolean enableHotfix = true;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();

    private Beta() {
    }

    public static void init(Context context, boolean isDebug) {
    }

    /** Hot-fix patches are never loaded here. */
    public static void installTinker(Object applicationLike) {
    }

    /** Asks for an upgrade; there is no upgrade service, so none is found. */
    public static void checkUpgrade() {
    }

    /** The upgrade found by the last check: none. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}

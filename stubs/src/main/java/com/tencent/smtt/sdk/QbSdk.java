// Stand-in for Tencent TBS X5's QbSdk (tbssdk): the X5 core is not here, so initialisation ends at once with the system WebView in use.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static TbsListener tbsListener;

    private QbSdk() {
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param isX5Core whether X5's own core will show pages (false: the system WebView). */
        void onViewInitFinished(boolean isX5Core);
    }

    /** No core is downloaded or installed, so the listener is never called. */
    public static synchronized void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}

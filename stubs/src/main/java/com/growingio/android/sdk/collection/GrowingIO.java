// Stand-in for GrowingIO's GrowingIO (vds-android-agent): no analytics service is reached.
package com.growingio.android.sdk.collection;

import android.content.Context;

public class GrowingIO {
    private static GrowingIO instance;

    private GrowingIO() {
    }

    public static synchronized GrowingIO startWithConfiguration(Context context, Configuration configuration) {
        if (instance == null) {
            instance = new GrowingIO();
        }
        return instance;
    }
}

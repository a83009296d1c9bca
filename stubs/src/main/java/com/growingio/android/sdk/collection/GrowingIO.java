// Stand-in for GrowingIO's GrowingIO (vds-android-agent): no analytics service is reached; page attributes are kept on the instance.
package com.growingio.android.sdk.collection;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

public class GrowingIO {
    private static GrowingIO instance;

    private final Map<Fragment, String> pageGroups = new WeakHashMap<>();
    private final Map<Fragment, String> ps1 = new WeakHashMap<>();

    private GrowingIO() {
    }

    public static synchronized GrowingIO startWithConfiguration(Context context, Configuration configuration) {
        return getInstance();
    }

    public static synchronized GrowingIO getInstance() {
        if (instance == null) {
            instance = new GrowingIO();
        }
        return instance;
    }

    /** Names the group of pages the fragment belongs to. */
    public synchronized GrowingIO setPageGroup(Fragment fragment, String pageGroup) {
        pageGroups.put(fragment, pageGroup);
        return this;
    }

    /** Sets the fragment's first page-level attribute. */
    public synchronized GrowingIO setPS1(Fragment fragment, String value) {
        ps1.put(fragment, value);
        return this;
    }
}

/*
 * Stores one static context for helpers that take no context parameter; getContext returns null
 * until init has run.
 */
package com.dorvilia.talkpallive.utils;

import android.content.Context;

/**
 * 持有应用的Context，供没有Context参数的工具类使用；应用启动时调用init
 */
public class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context ctx) {
        // Keeping the application context means a passed-in Activity is not held here; the given
        // context is used only when it has no application context.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}

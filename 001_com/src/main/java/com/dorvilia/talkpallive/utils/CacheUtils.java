/*
 * A lazily created singleton that wraps the private "cache" preferences file for reading and
 * writing strings.
 */
package com.dorvilia.talkpallive.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值缓存（SharedPreferences "cache"）
 */
public class CacheUtils {

    private static final String PREF_NAME = "cache";

    private static CacheUtils instance;

    private final SharedPreferences prefs;

    private CacheUtils(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Utils.init must have run before the first call here, because the constructor opens the
     * preferences through Utils.getContext().
     */
    public static synchronized CacheUtils getInstance() {
        if (instance == null) {
            instance = new CacheUtils(Utils.getContext());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // getString right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}

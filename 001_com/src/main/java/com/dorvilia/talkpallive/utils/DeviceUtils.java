/*
 * Static accessors for build properties and locale; getDeviceId returns AppUtils.getDeviceId
 * unchanged.
 */
package com.dorvilia.talkpallive.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * e.g. "Android 9"
     */
    public static String getOsInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceId() {
        return AppUtils.getDeviceId();
    }

    /**
     * the locale of the context's configuration; without a context, the device's default locale
     */
    public static boolean isChineseLocale(Context context) {
        // A null context falls back to the JVM default locale.
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        // Only the language is compared, so any region of Chinese, such as zh-CN or zh-TW, returns
        // true.
        return locale != null && "zh".equals(locale.getLanguage());
    }
}

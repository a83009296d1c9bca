/*
 * Static helpers that read package info through PackageManager and derive device ids from
 * android.os.Build. getUniqueId builds on getDeviceId, and getKeyPrefix and getKeySuffix return
 * those two values unchanged.
 */
package com.dorvilia.talkpallive.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public class AppUtils {

    private AppUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package gives an empty string, not null.
            return "";
        }
    }

    /**
     * the UMENG_CHANNEL meta-data of the manifest, or null
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("UMENG_CHANNEL") : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An id built from the device's build properties: the same on every run of one device, needs no
     * permission.
     */
    public static String getDeviceId() {
        // The result is "35" followed by twelve digits, one per Build field, each being that
        // field's length mod 10, so it is always 14 characters long. For example, a BRAND of
        // "google" (6 characters) contributes the digit 6.
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10 + Build.USER.length() % 10;
    }

    public static String getUniqueId() {
        // The high 64 bits come from the device id's hash and the low 64 bits from the
        // fingerprint's hash, each an int sign-extended to a long. String.valueOf turns a null
        // fingerprint into "null" instead of throwing.
        return new UUID(getDeviceId().hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
    }

    public static String getKeyPrefix() {
        return getDeviceId();
    }

    public static String getKeySuffix() {
        return getUniqueId();
    }
}

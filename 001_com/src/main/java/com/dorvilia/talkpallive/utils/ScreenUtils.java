/*
 * Static screen helpers that read the context's display metrics and configuration. dp2px is an
 * alias of dpToPx.
 */
package com.dorvilia.talkpallive.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The pixel value is density times dp, rounded; for example, at density 1.5, 3 dp is 4.5,
        // which rounds to 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }

    public static int dp2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int spToPx(float sp, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // SP scaling also applies the user's font-size setting, so equal dp and sp values can
        // differ in pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm));
    }

    public static float px2dp(float px, Context context) {
        // Not rounded, unlike dpToPx; 45 px at density 2.0 gives 22.5.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * large or xlarge screens (tablets, TV boxes)
     */
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits; LARGE and XLARGE are the two highest size values, so
        // >= matches both.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

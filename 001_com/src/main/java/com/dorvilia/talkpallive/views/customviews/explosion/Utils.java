package com.dorvilia.talkpallive.views.customviews.explosion;

import android.content.res.Resources;

/**
 * Unit conversion for the views of this package.
 */
public class Utils {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public static int dpToPx(int dp) {
        return Math.round(dp * DENSITY);
    }
}

package com.dorvilia.talkpallive.views.customviews.camera;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures for the camera preview.
 */
public class DisplayUtil {

    /**
     * Long side over short side of the screen, e.g. 1920 / 1080 = 1.78.
     */
    public static float getScreenRatio(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide == 0 ? 0f : (float) longSide / shortSide;
    }
}

package com.dorvilia.talkpallive.views.customviews;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvilia.talkpallive.utils.L;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float HALF_RATIO = 0.5f;
    private static float edgeScale = MIN_SCALE;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        L.log("pageWidth:" + pageWidth);
        L.log("pageHeight:" + pageHeight);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(edgeScale);
            // Translation is left as set by the last in-range call.
            view.setScaleY(edgeScale);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            L.log("vertMargin:" + vertMargin);
            L.log("horzMargin:" + horzMargin);
            if (position < 0) {
                // Pulls the shrunk page toward the centre. At 1000×2000 and scale 0.9, horz 50 and
                // vert 100 give 50 - 50 = 0.
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            // Scale the page down (between MIN_SCALE and 1)
            L.log("scaleFactor:" + scaleFactor);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(edgeScale);
            view.setScaleY(edgeScale);
        }
    }
}

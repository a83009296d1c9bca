/*
 * Shrinks ViewPager pages as they slide off centre: within one page of centre the scale is 1 −
 * |position|/15, so position 0.5 gives about 0.967, and pages further out stay at MIN_SCALE.
 */
package com.dorvilia.talkpallive.homeplugin.customviews;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Viewpager的动画类
 */
public class MyPageTransformer implements ViewPager.PageTransformer {
    /**
     * Equals 1 − 1/15, the scale the formula reaches at position ±1, so pages do not jump there.
     */
    private static float MIN_SCALE = 0.93333334F;
    private static final int SCALE_DIVISOR = 15;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if(position < -1.0F)
        {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else
        if(position <= 0.0F)
        {
            view.setScaleX(1.0F + position / 15F);
            view.setScaleY(1.0F + position / 15F);
        } else
        if(position <= 1.0F)
        {
            view.setScaleX(1.0F - position / 15F);
            view.setScaleY(1.0F - position / 15F);
        } else
        {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}

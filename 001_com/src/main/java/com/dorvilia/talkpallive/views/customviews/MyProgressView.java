package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUIProgressBar;

public class MyProgressView extends QMUIProgressBar {
    AttributeSet attributes;

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept so both setters can pass the same attribute set to a(...).
        this.attributes = attrs;
        // Same value as MentalPalCountChoice.defaultColor.
        d = 0xffe4e4e4;
    }

    /**
     * 调用该函数进行设置
     */
    public void setDefaultProgressColor(int defaultProgressColor) {
        d = defaultProgressColor;
        a(getContext(), attributes);
    }

    /**
     * 调用该函数进行设置
     */
    public void setDefaultBackgroundColor(int defaultBackgroundColor) {
        e = defaultBackgroundColor;
        a(getContext(), attributes);
    }

}

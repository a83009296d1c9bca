/*
 * A QMUIProgressBar whose default progress and background colors can change after construction.
 * Each setter writes the inherited default field and calls setup again with the attributes saved
 * by the constructor.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUIProgressBar;

public class MyProgressView extends QMUIProgressBar {
    AttributeSet attributes;

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributes = attrs;
        DEFAULT_PROGRESS_COLOR = 0xffe4e4e4;
    }

    /**
     * 调用该函数进行设置
     */
    public void setDefaultProgressColor(int defaultProgressColor) {
        DEFAULT_PROGRESS_COLOR = defaultProgressColor;
        setup(getContext(), attributes);
    }

    /**
     * 调用该函数进行设置
     */
    public void setDefaultBackgroundColor(int defaultBackgroundColor) {
        DEFAULT_BACKGROUND_COLOR = defaultBackgroundColor;
        setup(getContext(), attributes);
    }

}

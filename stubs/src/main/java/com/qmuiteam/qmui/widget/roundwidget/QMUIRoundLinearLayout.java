// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): QMUIRoundLinearLayout, a LinearLayout with a rounded, optionally bordered background.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.util.QMUIAttrs;

public class QMUIRoundLinearLayout extends LinearLayout {

    private final GradientDrawable background = new GradientDrawable();
    private final boolean radiusAdjustBounds;

    public QMUIRoundLinearLayout(Context context) {
        this(context, null);
    }

    public QMUIRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(QMUIAttrs.getColor(context, attrs, "qmui_backgroundColor", 0x00000000));
        int borderWidth = QMUIAttrs.getDimension(context, attrs, "qmui_borderWidth", 0);
        if (borderWidth > 0) {
            background.setStroke(borderWidth, QMUIAttrs.getColor(context, attrs, "qmui_borderColor", 0xff000000));
        }
        // One radius is used for all four corners; the library's per-corner radius attributes are
        // not read here.
        background.setCornerRadius(QMUIAttrs.getDimension(context, attrs, "qmui_radius", 0));
        radiusAdjustBounds = QMUIAttrs.getBoolean(attrs, "qmui_isRadiusAdjustBounds", false);
        setBackground(background);
    }

    public void setBgColor(int color) {
        background.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (radiusAdjustBounds) {
            background.setCornerRadius(Math.min(w, h) / 2f);
        }
    }
}

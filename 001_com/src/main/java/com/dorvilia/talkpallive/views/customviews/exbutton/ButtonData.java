/*
 * Holds the look of one button of an AllAngleExpandableButton: buildIconButton loads the icon from
 * a resource, and the two setters take the background either from a colour resource or as a colour
 * value.
 */
package com.dorvilia.talkpallive.views.customviews.exbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of an AllAngleExpandableButton: its icon, the padding around the icon and its
 * background colour.
 */
public class ButtonData {

    private Drawable icon;
    /**
     * In dp; AllAngleExpandableButton converts it to pixels with the screen density.
     */
    private float iconPaddingDp;
    /**
     * Stays 0 unless a setter runs, and colour 0 is fully transparent.
     */
    private int backgroundColor;

    public static ButtonData buildIconButton(Context context, int iconResId, float iconPaddingDp) {
        ButtonData data = new ButtonData();
        data.icon = ContextCompat.getDrawable(context, iconResId);
        data.iconPaddingDp = iconPaddingDp;
        return data;
    }

    public void setBackgroundColorId(Context context, int colorRes) {
        backgroundColor = ContextCompat.getColor(context, colorRes);
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public Drawable getIcon() {
        return icon;
    }

    public float getIconPaddingDp() {
        return iconPaddingDp;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}

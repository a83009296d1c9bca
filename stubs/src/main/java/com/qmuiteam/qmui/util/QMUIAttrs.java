// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): reads the views' qmui_* XML attributes by name (the library's styleables are not in this build).
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

public final class QMUIAttrs {

    private QMUIAttrs() {
    }

    /**
     * Only attributes written on the layout tag itself are found here, matched by name in any
     * namespace. Values from a style or a theme are never seen, unlike the library's views, which
     * read their attributes through obtainStyledAttributes.
     */
    private static int index(AttributeSet attrs, String name) {
        if (attrs == null) {
            return -1;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    public static int getInt(AttributeSet attrs, String name, int def) {
        int i = index(attrs, name);
        return i < 0 ? def : attrs.getAttributeIntValue(i, def);
    }

    public static boolean getBoolean(AttributeSet attrs, String name, boolean def) {
        int i = index(attrs, name);
        return i < 0 ? def : attrs.getAttributeBooleanValue(i, def);
    }

    /** A colour given as a value or as a @color reference. */
    public static int getColor(Context context, AttributeSet attrs, String name, int def) {
        int i = index(attrs, name);
        if (i < 0) {
            return def;
        }
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) {
            return context.getResources().getColor(res);
        }
        return attrs.getAttributeIntValue(i, def);
    }

    /** A dimension such as "10dp", or a @dimen reference, in pixels. */
    public static int getDimension(Context context, AttributeSet attrs, String name, int def) {
        int i = index(attrs, name);
        if (i < 0) {
            return def;
        }
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) {
            return context.getResources().getDimensionPixelSize(res);
        }
        String value = attrs.getAttributeValue(i);
        if (value == null) {
            return def;
        }
        try {
            float density = context.getResources().getDisplayMetrics().density;
            float scaled = context.getResources().getDisplayMetrics().scaledDensity;
            if (value.endsWith("dip")) {
                return (int) (Float.parseFloat(value.substring(0, value.length() - 3)) * density + 0.5f);
            } else if (value.endsWith("dp")) {
                return (int) (Float.parseFloat(value.substring(0, value.length() - 2)) * density + 0.5f);
            } else if (value.endsWith("sp")) {
                return (int) (Float.parseFloat(value.substring(0, value.length() - 2)) * scaled + 0.5f);
            } else if (value.endsWith("px")) {
                return (int) Float.parseFloat(value.substring(0, value.length() - 2));
            }
            // Units other than dip, dp, sp and px (such as mm, in or pt) fail to parse and give
            // def here, whereas Android's own dimension parsing converts them.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(value), context.getResources().getDisplayMetrics());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

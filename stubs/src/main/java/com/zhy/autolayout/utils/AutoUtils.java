// Stand-in for zhy AutoLayout 1.4 (com.zhy.autolayout): AutoUtils, scales a view tree's pixel sizes from the design size (manifest meta-data design_width/design_height) to the screen.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {

    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";
    /** Tag key marking a view as already scaled. */
    private static final int TAG_SCALED = 0x7f0fffff;

    /** Scales the view and its children once; without design sizes in the manifest it leaves them as they are. */
    public static void auto(View view) {
        if (view == null) {
            return;
        }
        int[] design = designSize(view.getContext());
        // Here missing or non-positive design sizes leave the views unchanged. AutoLayout instead
        // throws a RuntimeException asking for design_width and design_height in the manifest.
        if (design == null) {
            return;
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        scale(view, dm.widthPixels / (float) design[0], dm.heightPixels / (float) design[1]);
    }

    private static int[] designSize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null || !meta.containsKey(KEY_DESIGN_WIDTH) || !meta.containsKey(KEY_DESIGN_HEIGHT)) {
                return null;
            }
            int w = meta.getInt(KEY_DESIGN_WIDTH);
            int h = meta.getInt(KEY_DESIGN_HEIGHT);
            return w > 0 && h > 0 ? new int[]{w, h} : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static int px(int v, float f) {
        return v > 0 ? Math.max(1, Math.round(v * f)) : v;
    }

    private static void scale(View view, float fx, float fy) {
        if (view.getTag(TAG_SCALED) == null) {
            view.setTag(TAG_SCALED, Boolean.TRUE);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = px(lp.width, fx);
                lp.height = px(lp.height, fy);
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    mlp.leftMargin = px(mlp.leftMargin, fx);
                    mlp.rightMargin = px(mlp.rightMargin, fx);
                    mlp.topMargin = px(mlp.topMargin, fy);
                    mlp.bottomMargin = px(mlp.bottomMargin, fy);
                }
                view.setLayoutParams(lp);
            }
            view.setPadding(px(view.getPaddingLeft(), fx), px(view.getPaddingTop(), fy), px(view.getPaddingRight(), fx), px(view.getPaddingBottom(), fy));
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * fy);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), fx, fy);
            }
        }
    }
}

/*
 * Static helpers that change the status bar through window flags and system UI visibility. Each
 * method checks the API level first, and on older versions it either does nothing or falls back to
 * the translucent flag. setStatusBar is an alias of applyTransparent.
 */
package com.dorvilia.talkpallive.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Colours the status bar; alpha 0..1 scales the colour's opacity.
     */
    public static void setColor(Window window, int color, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Scales the colour's own alpha; for example, an opaque colour (255) with an alpha of
            // 0.5 becomes round(127.5) = 128.
            int a = Math.round(Color.alpha(color) * alpha);
            // setStatusBarColor takes effect only with this flag set and the translucent flag
            // cleared, because the translucent flag overrides the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
        }
    }

    /**
     * dark icons and text on a light status bar (Android 6+)
     */
    public static void setDarkFont(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORing the flag keeps every system UI flag already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * content drawn behind a transparent status bar
     */
    public static void applyTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE
            // keeps insets steady when bars show or hide.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below Lollipop, a colour cannot be set, so the translucent flag is the only way to
            // draw behind the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBar(Activity activity) {
        applyTransparent(activity);
    }
}

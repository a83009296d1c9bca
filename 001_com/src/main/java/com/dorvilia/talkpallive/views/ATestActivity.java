/*
 * Test screen that draws its content behind translucent system bars and a custom action bar, then
 * hides both after a delay. applySystemBarStyle sets the layout flags, and initActionBar swaps in
 * a custom view. Each resume starts a three-second RxJava timer that calls setFullScreen(true) on
 * the main thread. onPause disposes that timer, so leaving within three seconds cancels the switch
 * and every return restarts the countdown.
 */
package com.dorvilia.talkpallive.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.KeyboardUtils;
import com.dorvilia.talkpallive.utils.L;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ATestActivity extends AppCompatActivity {
    private ActionBar actionBar;
    /**
     * Holds the pending timer between onResume and onPause; it is null when no timer is pending.
     */
    private Disposable fullScreenTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the flags are already on the decor view when the layout
        // goes into it.
        applySystemBarStyle();
        setContentView(R.layout.a_test_layout);
        ButterKnife.bind(this);
        initActionBar();

        KeyboardUtils.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // observeOn moves the single timer tick to the main thread, where setFullScreen touches
        // the window and the action bar.
        fullScreenTimer = Observable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        hideSystemUi((Long) o);
                    }

                    // The tick value is ignored; the only effect is turning fullscreen on.
                    public void hideSystemUi(Long aLong) throws Exception {
                        setFullScreen(true);
                    }
                });
    }

    @Override
    protected void onPause() {
        // Disposing before super.onPause stops a late tick from hiding the bars after the screen
        // is left.
        if (fullScreenTimer != null) {
            fullScreenTimer.dispose();
            fullScreenTimer = null;
        }
        super.onPause();
    }

    /**
     * Sets or clears the same four flags and hides or shows the action bar to match. Other flags,
     * such as the layout flags from applySystemBarStyle, are kept.
     */
    public void setFullScreen(boolean check) {
        View decorView = getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (check) {
            // With IMMERSIVE_STICKY, a swipe from the edge shows the bars briefly and they hide
            // again without the flags being cleared.
            visibility = visibility |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            actionBar.hide();
        } else {
            visibility = visibility & ~View.SYSTEM_UI_FLAG_FULLSCREEN
                    & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    & ~View.SYSTEM_UI_FLAG_IMMERSIVE &
                    ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            actionBar.show();
        }
        decorView.setSystemUiVisibility(visibility);
    }

    /**
     * Any exception, such as a null support action bar, is printed and leaves the bar only partly
     * set up.
     */
    private void initActionBar() {
        try {
            actionBar = getSupportActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(true);

            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Only the custom view is displayed: home, title and the up arrow are switched off so
            // nothing else shares the bar.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            View actionbar = LayoutInflater.from(this).inflate(
                    R.layout.view_custom_actionbar, null, false);
            actionBar.setCustomView(actionbar, params);
            // The custom view's parent is the support Toolbar; clearing its content insets lets
            // the view span the full width instead of starting after the default inset.
            Toolbar parent = (Toolbar) actionbar.getParent();
            parent.setContentInsetsAbsolute(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applySystemBarStyle() {
        // From Lollipop on, the window can color the bars itself; older versions get only the
        // layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            L.debug("系统  >=LOLLIPOP");
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Both bars get the same translucent color that the action bar uses.
            window.setStatusBarColor(Color.parseColor("#50000000"));
            window.setNavigationBarColor(Color.parseColor("#50000000"));
        } else {
            L.debug("系统  <  LOLLIPOP");
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

}

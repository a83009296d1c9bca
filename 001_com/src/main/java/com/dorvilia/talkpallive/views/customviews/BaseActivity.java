/*
 * Shared base for the app's activities, wiring common lifecycle behaviour. `onCreate` registers a
 * broadcast receiver that finishes the activity on the `bd_sxb_exit` action and registers with
 * EventManager; `onDestroy` undoes both. The resume and pause hooks report to MobclickAgent. The
 * back key first dismisses a showing `alertView`, and in MainActivity a second press within 1500
 * ms kills the process. The toast helpers share one `toast` field, so each new toast cancels the
 * one before it.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.BaseEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.views.MainActivity;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

public class BaseActivity extends AutoLayoutActivity {
    /**
     * When set and showing, the back key dismisses this dialog instead of doing anything else.
     */
    public AlertView alertView;

    private Toast toast;
    /**
     * Time of the previous back press in MainActivity, in milliseconds; the next press is compared
     * with it against a 1500 ms window.
     */
    private long lastBackPressTime;
    private int tabIndex;

    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every activity built on this class registers its own receiver, so one `bd_sxb_exit`
        // broadcast finishes all of them that are alive.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("bd_sxb_exit")) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bd_sxb_exit");
        registerReceiver(receiver, intentFilter);
        // Registration makes the `onEvent*` methods below receive posted events; it is paired with
        // `unregister` in `onDestroy`.
        EventManager.getInstance().register(this);
        // `setStatusBarColor` exists only from API level 21.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
    }

    public void startActivityWithTransition(Intent intent) {
        startActivity(intent);
        resetTransition();
    }

    public void startActivityForResultWithTransition(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        resetTransition();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void resetTransition() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with `MobclickAgent.onPause` below so that each activity's visible period is
        // reported.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * A repeat count of 0 ignores the auto-repeat events sent while the key is held. Only the back
     * key is handled here; other keys go straight to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (alertView != null && alertView.isShowing()) {
                alertView.dismiss();
                return true;
            } else {
                try {
                    // Example: a press at t=0 shows the exit hint and stores 0. A press at t=1200
                    // is under 1500 ms, so the app exits; a press at t=2000 instead shows the hint
                    // again and restarts the window. Returning false skips `super.onKeyDown`, so
                    // the default back handling does not close MainActivity.
                    if ((Object) this instanceof MainActivity) {
                        if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                            exitApp();

                        } else {
                            ToastUtil.show(getString(R.string.home_exit));
                        }
                        lastBackPressTime = System.currentTimeMillis();
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Blocks the calling thread for 500 ms, then kills this app's process; `System.exit` follows
     * `killProcess`.
     */
    public void exitApp() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * `unregisterReceiver` throws if the receiver is not registered; that exception is swallowed
     * here so `EventManager.unregister` and `super.onDestroy` still run.
     */
    public void onDestroy() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        EventManager.getInstance().unregister(this);
        super.onDestroy();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void postEvent(BaseEvent event) {
        EventManager.post(event);
    }

    /**
     * Each event carries its own handling and receives this activity, so the behaviour lives in
     * the event classes, not here.
     */
    public void onEventMainThread(BaseEvent baseEvent) {
        baseEvent.handleOnMainThread(this);
    }

    public void onEventBackgroundThread(BaseEvent baseEvent) {
        baseEvent.handleOnBackgroundThread(this);
    }

    public void onEvent(BaseEvent baseEvent) {

    }

    /**
     * toast提示
     *
     * @param text     提示信息
     * @param duration 显示的时间
     */
    public void showToast(final String text, final int duration) {
        // Posting to the UI thread lets this be called from any thread. Cancelling the stored
        // toast first means only the newest message stays on screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(BaseActivity.this, text, duration);

                Toast toast0 = toast;
                if (!(toast0 instanceof Toast)) {
                    toast0.show();
                } else {
                    VdsAgent.showToast((Toast) toast0);
                }
            }
        });
    }

    /**
     * Uses Toast.LENGTH_SHORT.
     */
    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * Despite the name, the toast uses Toast.LENGTH_LONG; it shares the `toast` field with
     * `showToast` and `cancelToast`.
     */
    public void showShortToast(final String text) {
        final int duration = Toast.LENGTH_LONG;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(BaseActivity.this, text, duration);
                Toast toast0 = toast;
                if (!(toast0 instanceof Toast)) {
                    toast0.show();
                } else {
                    VdsAgent.showToast((Toast) toast0);
                }
            }
        });

    }

    public void cancelToast() {
        if (toast != null) toast.cancel();
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public String getVersionName() {
        String versionName = "";
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}

/*
 * Common base for the app's activities: it sets a white status bar with dark icons, closes the
 * activity on an app-wide exit broadcast, registers with the app event bus, and routes page starts
 * through startPage. onCreate registers the receiver and the event bus and fetches the shared
 * network and tracking helpers, and onDestroy undoes each of these, so subclasses that override
 * either must call super. Toasts are posted to the UI thread, and only the latest one stays
 * visible. It can also start the home plugin through RePlugin, installing it from assets when
 * asked, and falls back to MainActivity when the plugin is missing or fails. Each time window
 * focus changes, click, long-click and focus listeners are hooked so that views whose content
 * description starts with talkpal_ are reported to the tracker.
 */
package com.dorvilia.talkpallive.views;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.qihoo360.replugin.utils.FileUtils;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.event.BaseEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.StatusBarUtil;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.utils.Utils;
import com.dorvilia.talkpallive.utils.VisitEventsUtils;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.prileria.hooklistener.HookCore;
import com.prileria.hooklistener.HookListenerContract;
import com.prileria.hooklistener.ListenerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BaseActivity extends AppCompatActivity {
    /**
     * Time of the last back press handled on MainActivity; two presses within 1500 ms end the
     * process.
     */
    private long lastBackPressTime;
    public AlertView alertView;


    /**
     * Registered in onCreate and unregistered in onDestroy, where any error from unregistering is
     * ignored.
     */
    private BroadcastReceiver exitReceiver;
    NetServer netServer;
    VisitEventsUtils visitEventsUtils;
    private Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content transitions must be requested before any content is set, or requestFeature
        // throws; startPageWithSceneTransition relies on this feature.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);

        /**
         * 收到退出广播时关闭当前页面
         */
        exitReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("bd_sxb_exit")) {
                    finish();
                }
            }
        };
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("bd_sxb_exit");
        registerReceiver(exitReceiver, myIntentFilter);


        EventManager.getEventBus().register(this);
        netServer = NetServer.getInstance();
        visitEventsUtils = VisitEventsUtils.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Setting the status bar color directly needs Lollipop or later.
            getWindow().setStatusBarColor(getStatusBarColor());// 白色
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        StatusBarUtil.setColor(getWindow(), getStatusBarColor(), 1f);// 白色
        StatusBarUtil.setDarkFont(this);
        super.setContentView(layoutResID);
    }

    /**
     * Overriding this changes the color used both in onCreate and in setContentView.
     */
    public int getStatusBarColor() {
        return getResources().getColor(R.color.white);// 白色
    }

    /**
     * Every start method calls onPageSwitched after starting the activity, and onPageSwitched has
     * an empty body here.
     */
    public void startPage(Intent intent) {
        startActivity(intent);
        onPageSwitched();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startPageWithSceneTransition(Intent intent, View view) {
        // The animation is built from the activity that owns the given view, so the view's context
        // must be an Activity or the cast fails.
        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(
                (Activity) view.getContext());
        startActivity(intent, activityOptions.toBundle());
        onPageSwitched();
    }

    public void startPageForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        onPageSwitched();
    }

    private void onPageSwitched() {
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits handling to the first key-down, so holding the key does not
        // trigger it again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (alertView != null && alertView.isShowing()) {
                alertView.dismiss();
                return true;
            } else {
                try {
                    if (this instanceof MainActivity) {
                        // For example, a first press at t=0 shows the hint and stores 0. A second
                        // press at t=1200 is under 1500 ms and exits, while one at t=2000 only
                        // shows the hint again and restarts the window. On MainActivity this
                        // returns false without calling super.
                        if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                            exitApp();
                        } else {
                            showToastAuto(getString(R.string.home_exit));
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
     * Blocks the calling thread for 500 ms, then kills the whole process, ending every activity at
     * once instead of finishing them one by one.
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

    /**
     * Only stored and returned by the two accessors below; nothing else in this class reads it.
     */
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: receiver, event bus, then the shared NetServer, all before
        // super.onDestroy.
        try {
            unregisterReceiver(exitReceiver);
        } catch (Exception e) {
        }
        EventManager.getEventBus().unregister(this);
        if (netServer != null) {
            netServer.removeDisposable();
            // Cleared after removeDisposable so a later pass through this method skips the call.
            netServer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void postEvent(final BaseEvent event) {
        EventManager.post(event);
    }

    /**
     * Each handler hands the event back together with this activity, main-thread events to
     * dispatchToActivity and background ones to afterActivity; onEvent does nothing.
     */
    public void onEventMainThread(final BaseEvent event) {
        event.dispatchToActivity(this);
    }

    public void onEventBackgroundThread(final BaseEvent event) {
        event.afterActivity(this);
    }

    public void onEvent(final BaseEvent event) {
    }

    /**
     * 显示toast，这样可以保证在所有线程中都可以调用到
     */
    public void showToast(final String text, final int duration) {
        // Cancelling the previous toast before creating the new one keeps only the latest message
        // on screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(Utils.getContext(), text, duration);
                toast.show();
            }
        });
    }

    public void showToastAuto(String text) {
        // Null text shows nothing. Under 10 characters uses LENGTH_SHORT and anything longer uses
        // LENGTH_LONG: "Saved" (5) is short, "Network unavailable" (19) is long.
        if (text != null) {
            if (text.length() < 10) {
                showToast(text, Toast.LENGTH_SHORT);
            } else {
                showToast(text, Toast.LENGTH_LONG);
            }
        }
    }

    // names other callers use for the toast above
    public void showToast(String text) { showToastAuto(text); }
    public void showMessage(String text) { showToastAuto(text); }

    /**
     * 关闭Toast
     */
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Returns the empty string when the package lookup fails.
     */
    public String getVersionName() {
        PackageManager manager = getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public void jumpToRegister() {
        // Opens registration with fixed phoneNum and pin extras, then finishes this activity so
        // back does not return to it.
        Intent intent = new Intent(this, RegistActivity.class);
        intent.putExtra("phoneNum", "8613800000000");
        intent.putExtra("pin", "123456");
        startPage(intent);
        finish();
    }

    /**
     * 启动插件
     */
    public void launchHomePlugin() {
        try {
            // An installed plugin is opened by its component. Otherwise a preload is started and
            // the app's own MainActivity opens instead, so a home screen appears either way;
            // finish runs afterwards in every case, including after an exception.
            boolean result = RePlugin.isPluginInstalled("homeplugin");
            L.log("isPluginInstalled: " + result);
            if (result) {
                L.log("已经安装过了，直接用别名打开：" + result);
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("homeplugin", "com.dorvilia.talkpallive.homeplugin.MainActivity");
                intent.setComponent(componentName);
                RePlugin.startActivity(this, intent);
            } else {
                L.log("预加载内置插件3333");
                RePlugin.preload("homeplugin");
                // 插件尚未安装时改用自身的MainActivity
                startMainActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.log("出现异常，启动自带的MainActivity");
            // 出错时改用自身的MainActivity
            startMainActivity();
        }
        finish();
    }

    /**
     * 安装assets中的外置插件
     */
    public PluginInfo installExternalPlugin() {
        String assetPath = "external" + File.separator + "homeplugin.apk";
        String pluginFilePath = getFilesDir().getAbsolutePath() + File.separator + "homeplugin.apk";
        File pluginFile = new File(pluginFilePath);

        // Any earlier copy is deleted so the install reads the freshly copied asset.
        if (pluginFile.exists()) {
            FileUtils.forceDelete(pluginFile);
        }

        // openFileOutput writes into getFilesDir, the same location as pluginFilePath, so the
        // existence check below sees the copied file.
        copyAssetToFile(assetPath, "homeplugin.apk");

        PluginInfo pluginInfo = null;
        // If the copy failed the file is absent, pluginInfo stays null, and the MainActivity
        // fallback runs.
        if (pluginFile.exists()) {
            pluginInfo = RePlugin.install(pluginFilePath);
        }

        if (pluginInfo != null) {// 安装完后直接启动插件
            L.log("启动插件simulateInstallExternalPlugin: " + pluginInfo.getName());
            RePlugin.startActivity(this, RePlugin.createIntent(pluginInfo.getName(), "com.dorvilia.talkpallive.homeplugin.MainActivity"));
        } else {
            ToastUtil.show("install external plugin failed");
            // 安装失败时改用自身的MainActivity
            startMainActivity();
        }

        return pluginInfo;
    }

    /**
     * asset目录下的插件文件拷贝到私有data目录
     *
     * @param assetFileName  asset中的相对路径
     * @param targetFileName 私有目录中的文件名
     */
    private void copyAssetToFile(String assetFileName, String targetFileName) {
        // Copies in 1024-byte chunks until read returns -1; errors are printed and swallowed, so
        // callers must check the target file themselves.
        InputStream assetIs = null;
        FileOutputStream fileOut = null;
        try {
            assetIs = getAssets().open(assetFileName);
            fileOut = openFileOutput(targetFileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int sz = -1;
            while ((sz = assetIs.read(buffer)) != -1) {
                fileOut.write(buffer, 0, sz);
            }
            fileOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                assetIs.close();
                fileOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * RePlugin无法正常启动的时候，可以使用直接显示自身主页面替代
     */
    public void startMainActivity() {
        L.log("启动自身的mainActivity");
        Intent intent = new Intent(BaseActivity.this, MainActivity.class);
        startPage(intent);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A new listener set is built and hooked on every focus change, whether focus is gained or
        // lost.
        ListenerManager.Builer builder = new ListenerManager.Builer();
        builder.setClickListener(new HookListenerContract.OnClickListener() {
            @Override
            public void onHookClick(View view) {
                reportViewEvent(view);
            }
        }).setLongClickListener(new HookListenerContract.OnLongClickListener() {
            @Override
            public void onHookLongClick(View view) {
                reportViewEvent(view);
            }
        }).setFocusChangeListener(new HookListenerContract.OnFocusChangeListener() {
            @Override
            public void onHookFocusChange(View view, boolean hasFocus) {
                // Focus changes are reported only when focus is gained.
                if (hasFocus) {
                    reportViewEvent(view);
                }
            }
        });
        HookCore.getInstance().hook(this, ListenerManager.fromBuilder(builder));


    }

    void reportViewEvent(View view) {
        // Reports a view only when its content description is set, non-empty and starts with
        // "talkpal_"; that description becomes the event id passed to track.
        if (view == null || view.getContentDescription() == null) {
            return;
        }
        String id = view.getContentDescription().toString();
        if (!TextUtils.isEmpty(id) && id.startsWith("talkpal_")) {
            visitEventsUtils.track(id,null);
        }
    }

    /**
     * 按物理返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

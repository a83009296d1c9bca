/*
 * Splash screen that gathers two runtime permissions, readies the home plugin and then sends the
 * user on. Once the permissions are held, or on API levels below 23, startPluginFlow takes one of
 * three paths. It installs the plugin APK found in the download directory on a worker thread,
 * waits one second if the plugin's dex is already extracted, or installs by plugin name on a
 * worker thread. Each path reaches navigateNextScreen, which reads the saved login response and
 * the first-login flag to choose between the landing, login and home-plugin screens. A refused
 * permission opens this app's system settings page and closes the splash.
 */
package com.dorvilia.talkpallive.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.SettingInfo;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.presenters.viewinface.LoginView;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements LoginView so LoginHelper can report back; only onPageSwitched and onLoginSuccess act
 * on the callbacks.
 */
public class SplashActivity extends BaseActivity implements LoginView {

    /**
     * Request code sent with the permission request in onCreate; onRequestPermissionsResult
     * matches on this same value, so the two must stay equal.
     */
    private final int REQUEST_CODE_UNUSED = 0;
    @BindView(R.id.splash_des_tv)
    TextView splash_des_tv;
    @BindView(R.id.splash_des_pb)
    SimpleDraweeView splash_des_pb;
    /**
     * Created in onCreate with this activity as both context and view, and released in onDestroy.
     */
    private LoginHelper loginHelper;
    /**
     * Filled from the application object in navigateNextScreen; null there means no stored login.
     */
    private LoginResponse loginResponse;
    /**
     * When true, navigateToLanding skips the landing page and opens login.
     */
    private boolean isFirstLogin;//是否第一次登录

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        loginHelper = new LoginHelper(this, this);

        //在6.0以上版本中，应用运行时需要申请某些权限，需要动态申请：
        List<String> requestPermissionList = new ArrayList<>();
        // Runtime permission requests exist from API 23; older versions grant at install time, so
        // the plugin flow starts at once.
        if (Build.VERSION.SDK_INT >= 23) {

            L.info("在过渡页，需要申请权限");

            //检查读取手机信息权限是否已经申请
            //函数返回值有两种结果：PERMISSION_GRANTED：已经申请到了，PERMISSION_DENIED：没有申请到。
            //当没有申请到时，就申请权限
            int hasRecordAudioPermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasRecordAudioPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
            }

            //检查读取内存权限是否已经申请
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // The flow starts here only if both permissions were already granted; otherwise it
            // resumes in onRequestPermissionsResult.
            if (requestPermissionList.size() == 0) {
                startPluginFlow();
            } else {
                //不管是否得到权限，都会去执行onRequestPermissionsResult()回调
                requestPermissions(requestPermissionList.toArray(new String[requestPermissionList.size()]), REQUEST_CODE_UNUSED);
            }
        } else {
            startPluginFlow();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_UNUSED:
                try {
                    // An empty result array counts as not granted, so the plugin flow starts only
                    // when every requested permission came back granted.
                    boolean allGranted = grantResults.length > 0;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                        }
                    }
                    if (allGranted) {
                        startPluginFlow();
                    } else {
                        openAppSettings();
                    }
                } catch (Exception e) {
                    openAppSettings();
                    e.printStackTrace();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the permission tip, opens this app's details page in system settings and finishes the
     * splash, so the app has to be started again after granting.
     */
    private void openAppSettings() {
        showToastAuto(getString(R.string.permissions_tip));
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
        finish();
    }


    private void startPluginFlow() {
        initPlugin();
    }

    private void initPlugin() {
        L.info("开始初始化插件");
        TalkpalApplication.getInstance().preparePlugins();
        // Expected location of a downloaded plugin APK: the file downloader's default root, then
        // its files subdirectory.
        final String pluginPath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "files" + File.separator + "homeplugin.apk";
        final File file = new File(pluginPath);
        L.info("插件状态：" + RePlugin.isPluginDexExtracted("homeplugin") + "\n" + RePlugin.isPluginUsed("homeplugin") + "\n" + RePlugin.isPluginInstalled("homeplugin") + "\n");

        // With no dex extracted, a file on disk is deleted, so neither of the next two branches
        // matches and the final branch installs by name.
        if (!RePlugin.isPluginDexExtracted("homeplugin") && file.exists()) {
            L.info("插件没被使用过，但是sd卡却有新的插件apk，这种情况下，由于replugin不支持<=当前版本，为了避免出错，清除sd卡的apk文件");
            file.delete();
        }

        // Installing blocks, so it runs on a new thread; the tip text and the progress GIF are
        // shown first, while still on the main thread.
        if (file.exists()) {
            setLoadingState(true);
            new Thread() {
                @Override
                public void run() {
                    installAndLaunchPlugin(pluginPath);
                }
            }.start();
        } else if (RePlugin.isPluginDexExtracted("homeplugin")) {
            L.info("插件预加载过了 等待1s 进入app");
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            navigateNextScreen();
                        }
                    });
        } else {
            setLoadingState(true);
            new Thread() {
                @Override
                public void run() {
                    installAndLaunchPlugin("homeplugin");
                }
            }.start();
        }
    }

    /**
     * Runs on a worker thread started by initPlugin. It installs, switches the tip text through a
     * main-thread post, then routes onward whether or not the install worked.
     */
    private void installAndLaunchPlugin(String pluginPath) {

        L.info("安装插件1");
        installPlugin(pluginPath);
        L.info("插件执行完毕");

        setLoadingState(false);
        navigateNextScreen();
    }

    /**
     * true shows the first tip, the progress view and an animated GIF; false only changes the
     * text, and posts that change to the main looper because it is called from the worker thread.
     */
    private void setLoadingState(boolean isLoading) {
        if (isLoading) {
            splash_des_tv.setText(R.string.splash_preload_tips_one);
            splash_des_tv.setVisibility(View.VISIBLE);
            splash_des_pb.setVisibility(View.VISIBLE);
            PhotoUtil.displayGif(splash_des_pb, "res://" + getPackageName() + "/2130837740");
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    splash_des_tv.setText(R.string.splash_preload_tips_two);
                }
            });
        }
    }

    /**
     * No login response leads to navigateToLanding. A response with data connects notifications
     * and calls launchHomePlugin. A response without data shows a toast and opens login. For
     * example, a null response with isFirstLogin false opens LandingPageActivity.
     */
    private void navigateNextScreen() {
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        isFirstLogin = SettingInfo.getInstance().getIsFirstLogin(this);
        if (isLoginInfoMissing()) {
            navigateToLanding();
        } else if (loginResponse != null) {
            if (loginResponse.getData() != null) {
                //个人信息不为空，进入首页
                L.info("个人信息不为空，进入首页");
                // The saved login opens the cable as a log-in does, on the main thread (the watchdog needs its Looper).
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TalkpalApplication.getInstance().connectNotification();
                    }
                });
                launchHomePlugin();
            } else {
                showToastAuto(getString(R.string.splash_userempty));
                navigateToLogin();
            }
        } else {
            showToastAuto(getString(R.string.splash_userempty));
            navigateToLogin();
        }
    }

    /**
     * Installs from the given path, preloads the result and starts the plugin's MainActivity by
     * class name; a null result from install skips all of this. Exceptions are printed and
     * swallowed, so the caller continues to navigateNextScreen either way.
     */
    private void installPlugin(String pluginPath) {
        try {
            L.info("文件存在,先卸载内置插件");
            L.info("插件是否在运行1：" + RePlugin.isPluginRunning("homeplugin"));
            PluginInfo pluginInfo = RePlugin.install(pluginPath);
            if (pluginInfo != null) {
                L.info("预加载");
                RePlugin.preload(pluginInfo);
                if (pluginInfo != null) {
                    L.info("启动插件：" + pluginInfo.getName());
                    RePlugin.startActivity(this, RePlugin.createIntent(pluginInfo.getName(), "com.dorvilia.talkpallive.homeplugin.MainActivity"));
                    L.info("插件是否在运行2:" + RePlugin.isPluginRunning("homeplugin"));
                } else {
                    ToastUtil.show("install external plugin failed");
                    startMainActivity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The landing page is shown only when isFirstLogin is false; a true flag goes straight to
     * login.
     */
    private void navigateToLanding() {
        if (!isFirstLogin) {
            startPage(new Intent(SplashActivity.this, LandingPageActivity.class));
            finish();
        } else {
            navigateToLogin();
        }
    }

    /**
     * Finishing right after the start keeps back navigation from returning to the splash.
     */
    private void navigateToLogin() {
        startPage(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * True exactly when navigateNextScreen found no login response in the application object.
     */
    public boolean isLoginInfoMissing() {
        if (loginResponse == null) {
            return true;
        }
        return false;
    }

    @Override
    public void onPageSwitched() {
        L.info("loginSucc，进入首页");
        launchHomePlugin();
    }

    @Override
    public void onLoginEnd() {

    }

    /**
     * A successful login is routed by the same landing-or-login rule as a missing login.
     */
    @Override
    public void onLoginSuccess(String json) {
        navigateToLanding();
    }

    @Override
    public void onLoginError(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginHelper != null) {
            loginHelper.release();
        }
    }
}

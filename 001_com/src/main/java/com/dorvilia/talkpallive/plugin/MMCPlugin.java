/*
 * Starts RePlugin plugin activities and installs plugin APK files from external storage, reporting
 * outcomes through an InstallListener. startPlugin stores the listener in a shared field and
 * either launches an installed plugin right away or calls requestStoragePermission; installPlugin
 * later reads that same field to report success or failure, so it reports to whichever listener
 * the last startPlugin call stored. The remaining start methods launch plugin activities by name
 * or through a caller's intent without touching the listener.
 */
package com.dorvilia.talkpallive.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

/**
 * Replugin插件管理
 *
 */

public class MMCPlugin {

    /**
     * Created lazily by getInstance on first use, with no locking.
     */
    private static MMCPlugin instance;

    private MMCPlugin() {
    }


    public static MMCPlugin getInstance() {
        if (instance == null) {
            instance = new MMCPlugin();
        }
        return instance;
    }

    private InstallListener installListener;

    public void startPlugin(Context context, String pluginName, String mainActivityName, InstallListener installListener) {
        this.installListener = installListener;
        // An installed plugin is launched at once and success is reported before the version check
        // below.
        if (RePlugin.isPluginInstalled(pluginName)) {
            RePlugin.startActivity(context, RePlugin.createIntent(pluginName, mainActivityName));
            if (installListener != null) {
                installListener.onSuccess();
            }
            //旧版本插件需要增量更新
            PluginInfo pluginInfo = RePlugin.getPluginInfo(pluginName);
            // Plugins whose version is below 2, such as version 1, also go to
            // requestStoragePermission with incremental set to true; version 2 or higher stops
            // here.
            if (pluginInfo.getVersion() < 2) {
                String url = "http://插件地址";
                requestStoragePermission(context, url, pluginName, mainActivityName, true);
            }
        } else {
            String url = "http://插件地址";
            requestStoragePermission(context, url, pluginName, mainActivityName, false);
        }
    }

    public void installPlugin(final Context context, final String filePath, final String mainActivityName, boolean isIncremental) {
        // The path is the external storage root, a slash, filePath and ".apk", so filePath
        // "plugins/home" gives root/plugins/home.apk.
        final PluginInfo pluginInfo = RePlugin.install(Environment.getExternalStorageDirectory() + "/" + filePath + ".apk");
        if (pluginInfo != null) {
            // Incremental installs are only preloaded: nothing is launched and the listener is not
            // called.
            if (isIncremental) {
                // 增量更新
                RePlugin.preload(pluginInfo);
            } else {
                // 安装并启动
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The launch runs on a new thread and the listener is then called on the
                        // UI thread; context must be an Activity, or the cast throws
                        // ClassCastException.
                        RePlugin.startActivity(context, RePlugin.createIntent(pluginInfo.getName(), mainActivityName));
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (installListener != null) {
                                    installListener.onSuccess();
                                }
                            }
                        });
                    }
                }).start();
            }
        } else {
            // A null result from RePlugin.install is reported to the listener as an error message.
            if (installListener != null) {
                installListener.onError("安装失败");
            }
        }
    }

    public void requestStoragePermission(Context context, String pluginUrl, String pluginName, String mainActivityName, boolean incremental) {
        // Asks for the write permission with request code 1 only when it is not yet granted; the
        // answer arrives in the Activity's onRequestPermissionsResult, and context must be an
        // Activity for the cast.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * 启动插件里面的Activity
     *
     * @param context
     * @param pluginName
     * @param mainActivityName
     */

    public void startPluginActivity(Context context, String pluginName, String mainActivityName) {
        RePlugin.startActivity(context, RePlugin.createIntent(pluginName, mainActivityName));
    }

    public void startPluginIntent(Context context, Intent intent, String pluginName, String mianActivityName) {
        // The component's package part is the plugin name and its class part the activity name,
        // replacing any component the intent already had.
        intent.setComponent(new ComponentName(pluginName, mianActivityName));
        RePlugin.startActivity(context, intent);
    }

    public void startPluginIntentForResult(Activity context, Intent intent, String pluginName, String mianActivityName, int requestCode) {
        intent.setComponent(new ComponentName(pluginName, mianActivityName));
        // The null last argument passes no launch options; the result returns to the given
        // Activity under requestCode.
        RePlugin.startActivityForResult(context, intent, requestCode, null);
    }

    public interface InstallListener {
        void onSuccess();

        void onErrorCode(int pluginInstallStart);

        void onError(String msg);
    }
}

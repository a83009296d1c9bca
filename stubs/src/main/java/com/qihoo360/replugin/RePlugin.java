// Stand-in for RePlugin's RePlugin (replugin-host-lib and replugin-plugin-lib, host and plugin side in one class): the built-in plugin "homeplugin" runs in this process.
package com.qihoo360.replugin;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The host and its one plugin are built into one program here, so the plugin needs no loading:
 * it is reported installed and its dex extracted, and on first use its Application
 * (com.dorvilia.talkpallive.homeplugin.HomeApplication) is created once, attached to the host's
 * Application context, so that it registers its binders. Plugin activities are the plugin's
 * classes in this process and are started under the host's package.
 */
public class RePlugin {
    private static final String TAG = "RePlugin";

    /** The name of the built-in plugin. */
    private static final String BUILTIN_PLUGIN = "homeplugin";
    private static final String BUILTIN_PLUGIN_APPLICATION = "com.dorvilia.talkpallive.homeplugin.HomeApplication";
    /** The plugin's generated BuildConfig; its VERSION_CODE is the plugin's version. */
    private static final String BUILTIN_PLUGIN_BUILD_CONFIG = "com.dorvilia.talkpallive.homeplugin.BuildConfig";

    private static final Map<String, IBinder> pluginBinders = new HashMap<>();
    private static Context hostContext;
    private static Application pluginApplication;
    private static boolean pluginCreated;
    private static PluginInfo builtinPluginInfo;

    private RePlugin() {
    }

    public static boolean isPluginInstalled(String pluginName) {
        return BUILTIN_PLUGIN.equals(pluginName);
    }

    /** The built-in plugin's classes are in the host's own dex, so it counts as preloaded. */
    public static boolean isPluginDexExtracted(String pluginName) {
        return BUILTIN_PLUGIN.equals(pluginName);
    }

    public static synchronized boolean isPluginRunning(String pluginName) {
        return BUILTIN_PLUGIN.equals(pluginName) && pluginCreated;
    }

    public static synchronized boolean isPluginUsed(String pluginName) {
        return BUILTIN_PLUGIN.equals(pluginName) && pluginCreated;
    }

    public static synchronized PluginInfo getPluginInfo(String pluginName) {
        if (!BUILTIN_PLUGIN.equals(pluginName)) {
            return null;
        }
        if (builtinPluginInfo == null) {
            builtinPluginInfo = new PluginInfo(BUILTIN_PLUGIN, readBuiltinVersion());
        }
        return builtinPluginInfo;
    }

    /**
     * Installs the plugin apk at the path. No apk code can be loaded here: an apk of the built-in
     * plugin (named after it) stands for the built-in plugin, whose classes already run in this
     * process; a path with no file, or any other apk, installs nothing and gives null.
     */
    public static PluginInfo install(String path) {
        if (path == null) {
            return null;
        }
        File apk = new File(path);
        if (!apk.isFile()) {
            return null;
        }
        String name = apk.getName();
        if (name.endsWith(".apk")) {
            name = name.substring(0, name.length() - 4);
        }
        return getPluginInfo(name);
    }

    public static boolean preload(PluginInfo pluginInfo) {
        return pluginInfo != null && preload(pluginInfo.getName());
    }

    public static boolean preload(String pluginName) {
        if (!isPluginInstalled(pluginName)) {
            return false;
        }
        loadPlugin();
        return true;
    }

    public static Intent createIntent(String pluginName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pluginName, className));
        return intent;
    }

    /**
     * Starts the activity the Intent names. A component of the built-in plugin is its class in
     * this process, so it is started under the host's package; any other Intent is started as
     * it is.
     */
    public static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(toHostIntent(context, intent));
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startActivity: " + e.getMessage());
            return false;
        }
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        try {
            activity.startActivityForResult(toHostIntent(activity, intent), requestCode, options);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startActivityForResult: " + e.getMessage());
            return false;
        }
    }

    public static IBinder fetchBinder(String pluginName, String binderName) {
        if (!isPluginInstalled(pluginName)) {
            return null;
        }
        loadPlugin();
        synchronized (RePlugin.class) {
            return pluginBinders.get(binderName);
        }
    }

    /** Called from the plugin: registers a binder under its name for the host to fetch. */
    public static synchronized boolean registerPluginBinder(String name, IBinder binder) {
        pluginBinders.put(name, binder);
        return true;
    }

    /** The host's Application context. */
    public static synchronized Context getHostContext() {
        Context app = currentApplication();
        if (app != null && app != hostContext) {
            // a new host Application (the process started again): the plugin is loaded anew on it
            hostContext = app;
            pluginCreated = false;
        }
        return hostContext;
    }

    private static Intent toHostIntent(Context context, Intent intent) {
        rememberHost(context);
        ComponentName component = intent.getComponent();
        if (component == null || !isPluginInstalled(component.getPackageName())) {
            return intent;
        }
        loadPlugin();
        Intent hostIntent = new Intent(intent);
        hostIntent.setClassName(context.getPackageName(), component.getClassName());
        if (!(context instanceof Activity)) {
            hostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return hostIntent;
    }

    private static synchronized void rememberHost(Context context) {
        if (hostContext == null && context != null) {
            Context app = currentApplication();
            hostContext = app != null ? app : context.getApplicationContext();
        }
    }

    /** Creates the plugin's Application once, on the host's context, and runs its onCreate. */
    private static synchronized void loadPlugin() {
        Context host = getHostContext();
        if (pluginCreated) {
            return;
        }
        if (host == null) {
            Log.e(TAG, "no host Application yet; the plugin is not loaded");
            return;
        }
        pluginCreated = true;
        try {
            Class<?> cls = Class.forName(BUILTIN_PLUGIN_APPLICATION, true, RePlugin.class.getClassLoader());
            Application application = (Application) cls.getDeclaredConstructor().newInstance();
            Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContext.setAccessible(true);
            attachBaseContext.invoke(application, host);
            pluginApplication = application;
            application.onCreate();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "the plugin's Application could not be created", e);
        }
    }

    private static int readBuiltinVersion() {
        try {
            Class<?> buildConfig = Class.forName(BUILTIN_PLUGIN_BUILD_CONFIG, true, RePlugin.class.getClassLoader());
            return buildConfig.getField("VERSION_CODE").getInt(null);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "the plugin's version is unknown", e);
            return 0;
        }
    }

    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}

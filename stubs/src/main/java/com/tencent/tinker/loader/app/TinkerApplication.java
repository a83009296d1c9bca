// Stand-in for Tinker's TinkerApplication (tinker-android-loader): creates the named ApplicationLike by reflection and passes the Application's life cycle on to it; no patch is ever loaded.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

import java.lang.reflect.Constructor;

public abstract class TinkerApplication extends Application {
    private final int tinkerFlags;
    private final String delegateClassName;
    /**
     * Stored but never read here; Tinker's TinkerApplication loads this loader class in
     * attachBaseContext to apply patches before it creates the delegate.
     */
    private final String loaderClassName;
    private final boolean tinkerLoadVerifyFlag;
    private DefaultApplicationLike applicationLike;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.loaderClassName = loaderClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        long applicationStartElapsedTime = SystemClock.elapsedRealtime();
        long applicationStartMillisTime = System.currentTimeMillis();
        // No patch loader runs here, so the result Intent carries no patch.
        applicationLike = createDelegate(applicationStartElapsedTime, applicationStartMillisTime, new Intent());
        applicationLike.onBaseContextAttached(base);
    }

    private DefaultApplicationLike createDelegate(long elapsedTime, long millisTime, Intent resultIntent) {
        try {
            Class<?> delegateClass = Class.forName(delegateClassName, false, TinkerApplication.class.getClassLoader());
            Constructor<?> constructor = delegateClass.getConstructor(Application.class, int.class, boolean.class,
                    long.class, long.class, Intent.class);
            return (DefaultApplicationLike) constructor.newInstance(this, tinkerFlags, tinkerLoadVerifyFlag,
                    elapsedTime, millisTime, resultIntent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("createDelegate failed: " + delegateClassName, e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (applicationLike != null) {
            applicationLike.onCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (applicationLike != null) {
            applicationLike.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (applicationLike != null) {
            applicationLike.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (applicationLike != null) {
            applicationLike.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (applicationLike != null) {
            applicationLike.onConfigurationChanged(newConfig);
        }
    }
}

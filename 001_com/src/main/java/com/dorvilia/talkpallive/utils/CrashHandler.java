/*
 * Installs a process-wide uncaught-exception handler that passes each crash on to the handler
 * present before it, or kills the process when there was none. The single instance is created when
 * the class loads; init must run once, since a second call would record this handler itself as the
 * previous one.
 */
package com.dorvilia.talkpallive.utils;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context appContext;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance = new CrashHandler();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为定义的默认异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        // 设置上下文
        appContext = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 交给默认异常处理器，没有则结束进程
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}

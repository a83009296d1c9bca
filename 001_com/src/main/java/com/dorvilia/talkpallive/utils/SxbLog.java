package com.dorvilia.talkpallive.utils;

import android.util.Log;

/**
 * 按级别输出日志，级别由MySelfInfo保存
 */
public class SxbLog {

    public enum SxbLogLevel {
        OFF, ERROR, WARN, DEBUG, INFO
    }

    private static SxbLogLevel level = SxbLogLevel.INFO;

    private SxbLog() {
    }

    public static void setLogLevel(SxbLogLevel newLevel) {
        level = newLevel;
    }

    public static SxbLogLevel getLogLevel() {
        return level;
    }

    public static void e(String tag, String msg) {
        if (level.ordinal() >= SxbLogLevel.ERROR.ordinal()) Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (level.ordinal() >= SxbLogLevel.WARN.ordinal()) Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (level.ordinal() >= SxbLogLevel.DEBUG.ordinal()) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (level.ordinal() >= SxbLogLevel.INFO.ordinal()) Log.i(tag, msg);
    }
}

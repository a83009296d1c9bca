/*
 * Keeps the current log level in one static field, changed through setLogLevel.
 */
package com.dorvilia.talkpallive.utils;

/**
 * 日志级别，由MySelfInfo保存和设置
 */
public class SxbLog {

    public enum SxbLogLevel {
        OFF, ERROR, WARN, DEBUG, INFO
    }

    /**
     * INFO is used until setLogLevel is called; the enum runs from OFF up to INFO.
     */
    private static SxbLogLevel level = SxbLogLevel.INFO;

    private SxbLog() {
    }

    public static void setLogLevel(SxbLogLevel newLevel) {
        level = newLevel;
    }
}

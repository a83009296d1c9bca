/*
 * Times one task in wall-clock milliseconds: start records the tag, the start time and the logging
 * flag, and stop logs the elapsed time under the given message when logging was enabled.
 */
package com.dorvilia.talkpallive.views.customviews.txwebview;

import android.util.Log;

/**
 * 任务记录类
 */

public class TaskRecord {
    private long startTime;
    private long endTime;
    private String tag;

    private boolean logEnabled;

    /**
     * 开始记录一个任务
     *
     * @param mTag 任务标签
     */
    public void start(String mTag, boolean logEnabled) {
        tag = mTag;
        startTime = System.currentTimeMillis();
        this.logEnabled = logEnabled;
    }

    /**
     * 结束记录一个任务
     *
     * @param msg 提示信息
     */
    public void stop(String msg) {
        endTime = System.currentTimeMillis();
        if (logEnabled) {
            // If start was never called, startTime is 0 and the elapsed figure equals endTime.
            Log.i("TraceTracker", "tag:" + msg + ": " + "startwith:" + startTime + " ending with:" + endTime + "useing time:" + (endTime - startTime) + "ms");
        }
    }
}

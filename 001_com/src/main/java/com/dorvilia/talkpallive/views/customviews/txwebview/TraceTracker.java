/*
 * Keeps one TaskRecord per tag in a static map behind a lazily created singleton; startTrace
 * creates or restarts a record, and endTrace stops it and logs the elapsed time.
 */
package com.dorvilia.talkpallive.views.customviews.txwebview;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类用于统计一段代码的执行用时时间，并注明执行任务名称，便于理解
 */

public class TraceTracker {
    private static Map<String, TaskRecord> records = new HashMap<>();
    private static TraceTracker instance;

    public static synchronized TraceTracker getInstance() {
        if (instance == null) {
            instance = new TraceTracker();
        }
        return instance;
    }

    /**
     * @param tag        标签
     * @param logEnabled 是否打印日志
     */
    public void startTrace(String tag, boolean logEnabled) {
        // Calling startTrace again with a known tag restarts its clock and replaces its logging
        // flag.
        if (!records.containsKey(tag)) {
            TaskRecord task = new TaskRecord();
            task.start(tag, logEnabled);
            records.put(tag, task);
        } else {
            TaskRecord record = records.get(tag);
            record.start(tag, logEnabled);
        }
    }

    /**
     * 停止记录一个任务
     *
     * @param tag
     */
    public void endTrace(String tag) {
        // Unknown tags are ignored; records stay in the map after stopping.
        if (records.containsKey(tag)) {
            records.get(tag).stop(tag);
        }
    }
}

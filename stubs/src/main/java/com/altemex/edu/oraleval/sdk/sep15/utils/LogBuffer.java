// Stand-in for the oral-evaluation SDK's LogBuffer (vendor SDK, renamed): keeps the SDK's log lines for getLog.
package com.altemex.edu.oraleval.sdk.sep15.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogBuffer {
    public static LogBuffer instance = new LogBuffer(true);

    private final boolean keep;
    private final StringBuilder buffer = new StringBuilder();

    private LogBuffer(boolean keep) {
        this.keep = keep;
    }

    /** Starts a new log for an evaluation; with keep false, lines only go to the system log. */
    public static synchronized void init(boolean keep) {
        instance = new LogBuffer(keep);
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
        append("I", tag, message);
    }

    public void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
        StringWriter trace = new StringWriter();
        if (error != null) {
            error.printStackTrace(new PrintWriter(trace));
        }
        append("E", tag, message + (error == null ? "" : "\n" + trace));
    }

    public synchronized String getLog() {
        return buffer.toString();
    }

    private synchronized void append(String level, String tag, String message) {
        if (!keep) {
            return;
        }
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        buffer.append(time).append(' ').append(level).append('/').append(tag).append(": ").append(message).append('\n');
    }
}

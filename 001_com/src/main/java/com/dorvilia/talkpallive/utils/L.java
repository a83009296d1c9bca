/*
 * Wraps android.util.Log and the Logger library behind static calls. Each level method and
 * printLog checks isDebug(), which returns false, so those methods print nothing. logAlways and
 * its json alias are the only unguarded path. When printing is on, printLog prefixes each message
 * with the thread name and the caller's file, line and method, taken from the stack. The many
 * two-argument and short-name methods forward to these.
 */
package com.dorvilia.talkpallive.utils;

import android.util.Log;

import com.orhanobut.logger.Logger;

@SuppressWarnings("unused")
public class L {

    /**
     * The throwing private constructor keeps the class static-only.
     */
    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static final String TAG = "devlog";

    public static final boolean DEBUG = true;

    /**
     * Every guarded method reads this method, not the DEBUG field. As written it returns false.
     */
    public static boolean isDebug(){
        return false;
    }

    private static void printLog(int typePriority, String tag, String msg) {
        if (isDebug())
            Log.println(typePriority, tag, Thread.currentThread().getName() + " " + getCallerInfo()+" "+msg);
    }

    /**
     * Stack frame 0 is getCallerInfo, frame 1 is printLog, frame 2 is the level method such as
     * debug, and frame 3 is its caller. A call through a forwarding method such as log() therefore
     * reports log() itself, not the code that called it. The output looks like
     * "(Foo.java:42).bar:".
     */
    private static String getCallerInfo() {
        StackTraceElement caller = new Exception().getStackTrace()[3];

        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append(caller.getFileName());
        sb.append(":");
        sb.append(caller.getLineNumber());
        sb.append(")");
        sb.append(".");
        sb.append(caller.getMethodName());
        sb.append(":");

        return sb.toString();
    }

    /**
     * Passes msg to Logger as the format string, with an empty argument array.
     */
    public static void logFormatted( String msg){
        if (isDebug())
            Logger.e(msg, new Object[0]);
    }

    public static void logObject( String msg){
        if (isDebug())
            Logger.d((Object) msg);
    }

    public static void logArgs( String msg){
        if (isDebug())
            Logger.i(msg, new Object[0]);
    }

    /**
     * Has no isDebug check, so every call goes to Logger.json, which expects JSON text.
     */
    public static void logAlways( String msg){

            Logger.json(msg);
    }

    public static void verbose(String msg) {
        if (isDebug())
            printLog(Log.VERBOSE, TAG, msg);
    }

    public static void debug(String msg) {
        if (isDebug())
            printLog(Log.DEBUG, TAG, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        if (isDebug())
            printLog(Log.DEBUG, tag, msg);
    }

    public static void info(String msg) {
        if (isDebug())
            printLog(Log.INFO, TAG, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        if (isDebug())
            printLog(Log.INFO, tag, msg);
    }

    public static void warn(String msg) {
        if (isDebug())
            printLog(Log.WARN, TAG, msg);
    }

    public static void warnWithTag(String tag, String msg) {
        if (isDebug())
            printLog(Log.WARN, tag, msg);
    }

    public static void error(String msg) {
        if (isDebug())
            printLog(Log.ERROR, TAG, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        if (isDebug())
            printLog(Log.ERROR, tag, msg);
    }

    // names other callers use for the methods above
    public static void log(String msg) { debug(msg); }
    public static void log(String tag, String msg) { debugWithTag(tag, msg); }
    public static void trace(String msg) { verbose(msg); }
    public static void print(String msg) { info(msg); }
    public static void dump(String msg) { debug(msg); }
    public static void notice(String msg) { info(msg); }
    public static void success(String msg) { info(msg); }
    public static void failure(String msg) { error(msg); }
    public static void json(String msg) { logAlways(msg); }
    public static void logDebug(String msg) { debug(msg); }
    public static void logInfo(String msg) { info(msg); }
    public static void logError(String msg) { error(msg); }
    public static void logWithTag(String tag, String msg) { debugWithTag(tag, msg); }
    public static void tagged(String tag, String msg) { debugWithTag(tag, msg); }
    public static void debugTag(String tag, String msg) { debugWithTag(tag, msg); }
    public static void debug(String tag, String msg) { debugWithTag(tag, msg); }
    public static void infoTag(String tag, String msg) { infoWithTag(tag, msg); }
    /**
     * Appends the throwable's stack-trace text to the message and logs it at error level. It is
     * still silent while isDebug() returns false.
     */
    public static void error(String msg, Throwable tr) { error(msg + " " + Log.getStackTraceString(tr)); }
    public static void verbose(String tag, String msg) { verbose(msg); }
    public static void info(String tag, String msg) { infoWithTag(tag, msg); }
    public static void warn(String tag, String msg) { warnWithTag(tag, msg); }
    public static void error(String tag, String msg) { errorWithTag(tag, msg); }
    // ProGuard names left in callers
    public static void d(String msg) { debug(msg); }
    public static void e(String msg) { error(msg); }
    public static void f(String msg) { debug(msg); }
    public static void g(String msg) { info(msg); }
    public static void h(String msg) { info(msg); }
    public static void i(String msg) { info(msg); }
    public static void j(String msg) { error(msg); }

    /**
     * Counts up from 1 until it finds a number divisible by both; for example, m=4 and n=6 stops
     * at 12. m*n is computed in int, so it wraps for large inputs. If m or n is zero, the loop
     * never runs and 0 is returned.
     */
    public static int leastCommonMultiple(int m, int n) {
        int small = m;
        int big = n;
        int i = 1;
        while (i <= m * n) {
            if (i % small == 0 && i % big == 0) {
                return (i);
            } else {
                i++;
            }
        }
        // Reached only when m*n is below 1, so the loop did not run; for example, m=-2 and n=3
        // return -6.
        return (m * n);
    }
}

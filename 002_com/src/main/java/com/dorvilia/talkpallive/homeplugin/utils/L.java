/*
 * An Android logging facade in which every public logging method first checks isDebug, which
 * returns false, so no message reaches Log as the code stands. When the check passes, printLog
 * prefixes each message with the thread name and with the caller's file, line and method, read
 * from a fresh stack trace. Short-name aliases forward to the longer methods. leastCommonMultiple
 * is a separate arithmetic helper.
 */
package com.dorvilia.talkpallive.homeplugin.utils;

import android.util.Log;

public class L {
    /**
     * Throwing here keeps the class static-only, even when the constructor is reached through
     * reflection.
     */
    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    private static final String TAG = "mxz";
    public static final boolean ENABLED = true;
    public static final boolean FORCE_OFF = false;

    public static boolean isDebug(){
        return false;
    }

    private static void printLog(int priority, String tag, String msg){
        if(isDebug()){
            String threadName = Thread.currentThread().getName();
            String caller = callerInfo();
            // The result reads like "main (Foo.java:42).bar: text", the thread name followed by
            // the output of callerInfo and the message.
            msg = new StringBuilder().append(threadName).append(" ").append(caller).append(" ").append(msg).toString();
            Log.println(priority, tag, msg);
        }
    }

    private static String callerInfo(){
        String info = "";
        Throwable stack = new Exception();
        // Index 3 skips callerInfo, printLog and the public logging method, landing on whoever
        // called that method. An alias such as debug adds a frame, so its output names the alias
        // inside L rather than the real caller.
        StackTraceElement target = stack.getStackTrace()[3];// the caller's info
        String fileName = target.getFileName();
        String funcName = target.getMethodName();
        int lineNumber = target.getLineNumber();

        info = new StringBuffer()
                .append("(").append(fileName)
                .append(":").append(lineNumber)
                .append(").").append(funcName)
                .append(":").toString();
        return info;
    }

    public static void logVerboseStub(String msg){
        if(!isDebug()){
            return;
        }
    }
    
    public static void logDebugStub(String msg){
        if(!isDebug()){
            return;
        }
    }

    public static void logInfoStub(String msg){
        if(!isDebug()){
            return;
        }
    }

    public static void logVerbose(String msg){
        if(isDebug()){
            printLog(Log.VERBOSE, TAG, msg);
        }
    }

    public static void logDebug(String msg){
        if(isDebug()){
            printLog(Log.DEBUG, TAG, msg);
        }
    }

    public static void logDebugWithTag(String tag, String msg){
        if(isDebug()){
            printLog(Log.DEBUG, tag, msg);
        }
    }

    public static void logInfo(String msg){
        if(isDebug()){
            printLog(Log.INFO, TAG, msg);
        }
    }

    public static void logInfoWithTag(String tag, String msg){
        if(isDebug()){
            printLog(Log.INFO, tag, msg);
        }
    }

    public static void logWarn(String msg){
        if(isDebug()){
            printLog(Log.WARN, TAG, msg);
        }
    }

    public static void logWarnWithTag(String tag, String msg){
        if(isDebug()){
            printLog(Log.WARN, tag, msg);
        }
    }

    public static void logError(String msg){
        if(isDebug()){
            printLog(Log.ERROR, TAG, msg);
        }
    }

    public static void logException(Exception ex){
        if(isDebug()){
            // A null argument is logged as the text "null" rather than throwing.
            String msg = "Exception = "+ (ex == null ? "null" :ex.getMessage());
            printLog(Log.ERROR, TAG, msg);
        }
    }

    public static void logThrowable(Throwable th){
        if(isDebug()){
            String msg = "Exception = "+ (th == null ? "null" :th.getMessage());
            printLog(Log.ERROR, TAG, msg);
        }
    }

    public static void logErrorWithTag(String tag, String msg){
        if(isDebug()){
            printLog(Log.ERROR, tag, msg);
        }
    }

    //最小公倍数
    // names of the host's L that plugin callers use
    public static void log(String msg) { logDebug(msg); }
    public static void verbose(String msg) { logVerbose(msg); }
    public static void debug(String msg) { logDebug(msg); }
    public static void debugWithTag(String tag, String msg) { logDebugWithTag(tag, msg); }
    public static void info(String msg) { logInfo(msg); }
    /**
     * Overloads logError(String) by argument type; a Throwable goes through logThrowable, so only
     * its message is logged, not its stack trace.
     */
    public static void logError(Throwable th) { logThrowable(th); }

    /**
     * Brute force: tries every i from 1 up to n1*n2 and returns the first one divisible by both.
     * For example, 4 and 6 return 12 on the twelfth try. If either argument is 0 the loop bound is
     * 0, so the loop never runs and no modulo by zero happens; 0 is returned.
     */
    public static int leastCommonMultiple(int n1, int n2) {
        int i;
        for (i = 1; i <= n1 * n2; i++) {
            if (i % n1 == 0 && i % n2 == 0) {
                return i;
            }
        }
        return n1 * n2;
    }
}

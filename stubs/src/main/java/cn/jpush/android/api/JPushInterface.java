// Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush): no push service is reached; the alias and tags are kept in this process.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Keeps the alias and tags and answers the callback with code 0 (set). */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
            JPushInterface.tags = tags;
        }
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}

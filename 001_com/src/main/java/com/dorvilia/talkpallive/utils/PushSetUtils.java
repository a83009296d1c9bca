/*
 * Sets the push alias for the logged-in user through JPush. setAliasFromLogin posts the user id to
 * a Handler, whose handleMessage calls JPushInterface.setAliasAndTags with no tags and with
 * aliasCallback. On code 6002 the callback posts the same alias again 60 seconds later, repeating
 * until a different code comes back. One shared instance holds the Handler.
 */
package com.dorvilia.talkpallive.utils;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.qihoo360.loader2.PMF;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.model.LoginResponse;

import java.util.Set;

/**
 * 统一对JPUSH的别名设定进行管理
 */
public class PushSetUtils {


    private final static int MSG_SET_ALIAS = 1001;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PushSetUtils instance;

    public static PushSetUtils getInstance() {
        if (instance == null) {
            synchronized (PushSetUtils.class) {
                if (instance == null) {
                    instance = new PushSetUtils();
                }
            }
        }
        return instance;
    }

    // 设备一个设备别名，用于极光推送。
    public void setAliasFromLogin() {
        // getLoginResponse() and its getData() must be non-null. The user id is sent as a decimal
        // string, so 42 becomes "42".
        if (TalkpalApplication.getInstance().getLoginResponse() != null) {
            LoginResponse lr = TalkpalApplication.getInstance().getLoginResponse();
            if (lr != null) {
                int userId = lr.getData().getId();
                handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, "" + userId));
            }
        }
    }

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    L.info("极光推送别名设置成功");
                    break;

                // On the timeout code, the alias passed back to the callback is posted again with
                // a 60 000 ms delay.
                case 6002:
                    L.info("Failed to set alias and tags due to timeout. Try again after 60s.");
                    //延迟60秒来调用Handler设置别名
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    L.error("Failed with errorCode = " + code);
            }
        }

    };

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance. That thread must have a Looper, as the main thread does.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    L.debug("Set alias in handler.");
                    try {
                        // Tags are passed as null. An exception thrown by this call is printed and
                        // not retried.
                        JPushInterface.setAliasAndTags(PMF.getApplicationContext(), (String) msg.obj, null, aliasCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    L.info("Unhandled msg - " + msg.what);
            }
        }
    };
}

// Stand-in for Baidu push's PushMessageReceiver (Baidu pushservice SDK): the callbacks of the push service; the broadcasts that PushManager sends are handed to them.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Turns push broadcasts addressed to this app into calls to the abstract callbacks, picking the
 * callback by the intent's action and, for ACTION_RECEIVE, by its method extra; a missing error
 * code is read as 0. In this stub, onReceive never calls onSetTags, onDelTags or onListTags,
 * unlike the Baidu push service, which calls them with the results of tag requests.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
    static final String EXTRA_METHOD = "method";
    static final String METHOD_BIND = "method_bind";
    static final String METHOD_UNBIND = "method_unbind";
    static final String EXTRA_ERROR_CODE = "error_code";
    static final String EXTRA_APP_ID = "app_id";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_REQUEST_ID = "request_id";
    static final String EXTRA_MESSAGE = "message_string";
    static final String EXTRA_TITLE = "notification_title";
    static final String EXTRA_DESCRIPTION = "notification_content";
    static final String EXTRA_CUSTOM_CONTENT = "extra_extra_custom_content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra(EXTRA_METHOD);
            int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
            if (METHOD_BIND.equals(method)) {
                onBind(context, errorCode, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
                        intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
            } else if (METHOD_UNBIND.equals(method)) {
                onUnbind(context, errorCode, requestId);
            }
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);
}

// Stand-in for Baidu push's PushManager (Baidu pushservice SDK): no push service is reached; starting work binds this device at once, and what a test hands to deliverMessage, deliverNotification or clickNotification reaches the app's PushMessageReceiver as the service's broadcasts would.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static String channelId;
    private static String userId;
    private static int requests;

    private PushManager() {
    }

    /** Binds this device: the app's receiver gets onBind with error code 0, the app id, a user id and a channel id. */
    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        synchronized (PushManager.class) {
            if (channelId == null) {
                channelId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()) % 10000000000000000L);
                userId = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()) % 1000000000000000000L);
            }
            intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
            intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
            intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
            intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
            intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(++requests));
        }
        send(context, intent);
    }

    /** A pass-through message, as the push service hands it to the app. */
    public static void deliverMessage(Context context, String message, String customContent) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        intent.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        send(context, intent);
    }

    /** A notification that has arrived on the device. */
    public static void deliverNotification(Context context, String title, String description, String customContent) {
        send(context, notification(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, title, description, customContent));
    }

    /** The user taps a notification. */
    public static void clickNotification(Context context, String title, String description, String customContent) {
        send(context, notification(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, title, description, customContent));
    }

    private static Intent notification(String action, String title, String description, String customContent) {
        Intent intent = new Intent(action);
        intent.putExtra(PushMessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, description);
        intent.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        return intent;
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}

/*
 * Receives Baidu push SDK callbacks and ties them to the app. A bind with error code 0 uploads the
 * channel id and push user id through NetServer. Arriving notifications update unread-message
 * state through event-bus posts and PluginNotice. Clicked notifications bring the app to the
 * front, choosing the path by whether its process is alive. The tag, list-tags and unbind
 * callbacks only log. The three message callbacks parse the custom-content JSON, and any parse
 * error is caught and printed.
 */
package com.dorvilia.talkpallive.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MainActivityEvent;
import com.dorvilia.talkpallive.event.MessageFragmentEvent;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.SystemUtils;
import com.dorvilia.talkpallive.views.MainActivity;

import io.reactivex.annotations.NonNull;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushMessageReceiver extends PushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = BaiduPushMessageReceiver.class.getSimpleName();

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // Logged for every bind result, success or failure; the ids are null when the bind failed.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        L.info(responseString);
        // Only a zero error code triggers the upload; any other result is just logged and nothing
        // here retries it.
        if (errorCode == 0) {
            // 绑定成功
            uploadPushDevice(userId, channelId);

        }
    }

    /**
     * 上报推送id
     *
     * @param userId
     * @param channelId
     */
    private void uploadPushDevice(String userId, String channelId) {
        try {
            L.debug("开始上报百度推送信息");
            LoginResponse loginResponse = TalkpalApplication.getInstance().getLoginResponse();
            String token = "";
            if (loginResponse != null) {
                token = loginResponse.getData().getToken();
            }
            String url = "https://api.app-service.example/devices";
            // The channel id goes into the device token field and the push user id into
            // baidu_device_user_id; with channel c1 and user u1 the body is {"device": {"token":
            // "c1", "platform": "Baidu", "baidu_device_user_id": "u1"}}, apart from spacing.
            String content = " { \"device\": {\"token\": \"" + channelId + "\", \"platform\": \"Baidu\"" +
                    ", \"baidu_device_user_id\": \"" + userId + "\"}" + " }";
            L.verbose(content);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // Sent as a JSON body declared as UTF-8.
            RequestBody requestBody = RequestBody.create(mediaType, content);
            // Both outcomes are only logged; nothing is stored or retried, and a success that
            // returns null logs nothing.
            NetServer.getInstance().uploadUserId(requestBody, new BaseCallBackListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    if (o != null) {
                        L.debug("上报百度推送信息成功  +");
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    L.error("上报百度推送信息错误" + e.getMessage());
                }
            });


            L.debug("url:" + url);
            L.debug("contnet:" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为JSON字符串(默认可以不传)
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // The message itself is only logged; no app state changes in this callback.
        String customContent = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        L.verbose(customContent);

        // 自定义内容的json串
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject customJson = new JSONObject(customContentString);
                String myvalue = null;
                // isNull is true for a missing key as well as a JSON null, so mykey is read only
                // when it holds a value; malformed JSON lands in the catch.
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收通知点击的函数
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为JSON字符串(默认可以不传)
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString;
        L.info(notifyString);

        // 自定义内容的json串解析
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                // Same parse as in onMessage; its result does not affect the launch after it,
                // which runs even when the JSON is malformed.
                JSONObject customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //点击推送消息打开应用
        launchAppFromNotification(context, notifyString);

    }

    /**
     * 接收通知到达的函数
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为JSON字符串(默认可以不传)
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description,
                                      String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        L.info(notifyString);

        // 自定义内容的json串
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject customJson = null;

                // Same optional mykey parse as the other message callbacks.
                customJson = new JSONObject(customContentString);


                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //更新红点
        EventManager.post(new MainActivityEvent(2, true));//发送消息事件

        //更新整体消息列表
        EventManager.post(new MessageFragmentEvent(2, ""));
        // The red dot is set before the foreground check, so it is marked on every arrival even if
        // the lookup below throws.
        PluginNotice.getInstance().setMessageRedDot(true);
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested; an empty list gives a null component, and the app
            // then counts as not in front.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
            String currenPackageName = cn != null ? cn.getPackageName() : null;
            // Compares the top activity's package with the app's own package name; both branches
            // refresh the message data, and the background branch also sets the red dot again.
            if (currenPackageName != null && "com.dorvilia.talkpallive".equals(currenPackageName)) {
                L.debug("yingyong应用在前台");
                PluginNotice.getInstance().refreshMessageData();
            } else {//说明应用不是前台状态
                PluginNotice.getInstance().setMessageRedDot(true);
                PluginNotice.getInstance().refreshMessageData();

            }
        } catch (Exception e) {
            // Any exception from the task lookup is caught and printed; the event posts and red
            // dot above have already taken effect.
            e.printStackTrace();
        }


    }

    /**
     * setTags的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags 设置成功的tag
     * @param failTags 设置失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags="
                + sucessTags + " failTags=" + failTags + " requestId="
                + requestId;
        // Only logged; no app state depends on tag results.
        L.info(responseString);
    }

    /**
     * delTags的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags 成功删除的tag
     * @param failTags 删除失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags="
                + sucessTags + " failTags=" + failTags + " requestId="
                + requestId;
        // Only logged, like onSetTags.
        L.info(responseString);
    }

    /**
     * 接收查询标签的函数。
     *
     * @param context     上下文
     * @param errorCode   错误码。0表示列举tag成功；非0表示失败。
     * @param allTags     当前应用设置的所有tag。
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> allTags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + allTags;
        // Only logged; the tag list is not kept.
        L.info(responseString);
    }


    /**
     * 接收unbind信息
     *
     * @param context 上下文
     * @param errorCode 错误码
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        // Only logged; an unbind changes no app state.
        L.debug(responseString);
    }


    private void launchAppFromNotification(Context context, String msg) {
        L.debugTag(TAG, "updateContent");
        // The process check picks how the app is opened.
        if (SystemUtils.isAppAlive(context, "com.dorvilia.talkpallive")) {
            L.debug("进程存在");
            L.infoTag("NotificationReceiver", "the app process is alive");
            // A live process gets MainActivity started directly; NEW_TASK is needed because a
            // receiver's context is not an activity.
            Intent launchIntent = new Intent(context, MainActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);

        } else {
            L.debug("进程不存在..");
            L.infoTag("NotificationReceiver", "the app process is dead");

            // Otherwise the package's launch intent is used; RESET_TASK_IF_NEEDED lets an existing
            // task be reset when it is brought to the front.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.dorvilia.talkpallive");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);


        }
    }


}

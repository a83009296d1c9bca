/*
 * Relays requests from this module to a provider under a separate authority, BASE_URI, using the
 * ContentResolver as the only channel. Commands go out as insert calls on a path named after the
 * action, with ContentValues carrying any arguments or left empty. Reads go out as getType calls
 * whose returned string is either JSON parsed by GsonUtil into a model or a flag word compared to
 * a literal. One lazily created instance is shared, and no method keeps state between calls.
 */
package com.dorvilia.talkpallive.homeplugin.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.VisitBean;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.homeplugin.utils.L;

public class HostNotice {
    public static final String BASE_URI = "content://com.dorvilia.talkpallive.provider.TalkpalProvider/";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HostNotice instance;

    public static HostNotice getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HostNotice.class) {
                if (instance == null) {
                    instance = new HostNotice();
                }
            }
        }
        return instance;
    }

    /*检查新版本*/
    public void checkAppVersion(@NonNull Context context) {
        L.logInfo("checkVersion");
        Uri uri = Uri.parse(BASE_URI + "checkUpdateVersion");
        // Despite the annotation, a null context or resolver is tolerated here and the request is
        // silently skipped.
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            L.logInfo("上下文不为空，准备发送检查新版本");
            if (contentResolver != null) {
                L.logInfo("发送");
                contentResolver.insert(uri, new ContentValues());
            }
        }
    }

    /*
    发送用户数据
     */
    public void sendUserInfo(@NonNull Context context, String postJson) {
        L.logInfo("sendUserInfo");
        Uri uri = Uri.parse(BASE_URI + "saveUserInfoBean");
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", postJson);
        // There are no null checks here, so a null context throws NullPointerException. The JSON
        // travels under the key content, the same key HomeProvider.insert reads on its side.
        context.getContentResolver().insert(uri, contentValues);
    }

    /*
    发送事件统计
     */
    public void addVisitEvent(Context context, String event_name, String event_propertios) {
        L.logInfo("addVisitEvent");
        Uri uri = Uri.parse(BASE_URI + "addVisitEvent");
        ContentValues contentValues = new ContentValues();
        contentValues.put("event_name", event_name);
        // The value is stored under event_properties whatever the parameter is called, so the
        // receiving side sees only that key.
        contentValues.put("event_properties", event_propertios);
        context.getContentResolver().insert(uri, contentValues);
    }

    /**
     * 判断是否领取免费课程
     */
    public boolean isFreeCourseObtained(Context context) {
        Uri uri = Uri.parse(BASE_URI + "isGetFreeCourse");
        String type = context.getContentResolver().getType(uri);
        // True only for the exact string yes; null, empty or any other reply, such as YES, gives
        // false.
        return !TextUtils.isEmpty(type) && "yes".equals(type);
    }

    /**
     * 保存是否领取免费课程
     */
    public void setFreeCourseObtained(Context context, boolean isFlag) {
        Uri uri = Uri.parse(BASE_URI + "setGetFreeCourse");
        /*存数据*/
        ContentValues contentValues = new ContentValues();
        // Stored as a Boolean under isGetFreeCourse while the path is setGetFreeCourse;
        // isFreeCourseObtained reads it back through the isGetFreeCourse path.
        contentValues.put("isGetFreeCourse", isFlag);
        context.getContentResolver().insert(uri, contentValues);
    }
    public void requestUserInfoUpdate( @NonNull Context context) {
        L.logInfo("updateAboutUserInfoPages");
        // This is the same path name as HomeProvider.USER_INFO_PATH, but under the other
        // provider's authority, and it is sent as an insert with no values rather than an update.
        Uri uri = Uri.parse(BASE_URI + "getUserinfoToUpdateData");
        ContentValues contentValues = new ContentValues();
        context.getContentResolver().insert(uri, contentValues);
    }
    /*获取登录的数据
     */
    public LoginResponse getLoginResponse( @NonNull Context context) {
        Uri uri = Uri.parse(BASE_URI + "getLoginResponse");
        // The answer comes back as the getType string, which is logged and handed to GsonUtil as
        // JSON.
        String responseJson = context.getContentResolver().getType(uri);
        L.logInfo("获取到了数据" + responseJson);
        LoginResponse response = GsonUtil.fromJson(responseJson, LoginResponse.class);
        return response;
    }

    /*获取用户信息
    */
    public UserInfoBean getUserInfoBean( @NonNull Context context) {
        Uri uri = Uri.parse(BASE_URI + "getUserInfoBean");
        // Read the same way as getLoginResponse, but parsed into a UserInfoBean.
        String responseJson = context.getContentResolver().getType(uri);
        L.logInfo("获取到了数据" + responseJson);
        UserInfoBean response = GsonUtil.fromJson(responseJson, UserInfoBean.class);
        return response;
    }

    /*
    设置极光别名
     */
    public void setJpushAlias(@NonNull Context context){
        Uri uri = Uri.parse(BASE_URI + "setJpushAlias");
        // Same null-tolerant pattern as checkAppVersion; the values are empty, so the path alone
        // names the command.
        if(context!=null){
            ContentResolver contentResolver=context.getContentResolver();
            if (contentResolver != null) {
                L.logInfo("发送  设置极光别名");
                contentResolver.insert(uri, new ContentValues());
            }
        }
    }
    /*
    启动百度推送
     */
    public void startBaiduPush(@NonNull Context context){
        Uri uri = Uri.parse(BASE_URI + "startBaiduPush");
        if(context!=null){
            ContentResolver contentResolver=context.getContentResolver();
            if (contentResolver != null) {
                L.logInfo("发送  启动百度推送服务");
                contentResolver.insert(uri, new ContentValues());
            }
        }
    }
    /**是否第一次注册
     * true:是第一次注册
     * false:不是第一次注册
     */
    public boolean isFirstRegister(@NonNull Context context) {
        Uri uri = Uri.parse(BASE_URI + "isFirstRegister");
        String responseIsFirst = context.getContentResolver().getType(uri);
        L.logInfo("获取到了数据" + responseIsFirst);
        // Calling equals on the literal is null-safe, so a null or any reply other than true
        // yields false, which treats an unknown state as not first.
        return "true".equals(responseIsFirst);
    }

    /*
    启动新手教程
    */
    public void startTutorial(@NonNull Context context){
        Uri uri = Uri.parse(BASE_URI + "startTutorial");
        L.logInfo("启动新手教程");
        if(context!=null){
            ContentResolver contentResolver=context.getContentResolver();
            if (contentResolver != null) {
                L.logInfo("发送  启动百度推送服务");
                contentResolver.insert(uri, new ContentValues());
            }
        }
    }
    /*
    退出应用
     */
    public void killApp(@NonNull Context context){
        // Same empty-values insert pattern on the killApp path; whatever follows is up to the
        // receiving provider.
        Uri uri = Uri.parse(BASE_URI + "killApp");
        L.logInfo("启动新手教程");
        if(context!=null){
            ContentResolver contentResolver=context.getContentResolver();
            if (contentResolver != null) {
                L.logInfo("发送  启动百度推送服务");
                contentResolver.insert(uri, new ContentValues());
            }
        }
    }
    /*
    初始化配置
     */
    public void initConfig(@NonNull Context context){
        Uri uri = Uri.parse(BASE_URI + "initConfig");
        L.logInfo("启动新手教程");
        if(context!=null){
            ContentResolver contentResolver=context.getContentResolver();
            if (contentResolver != null) {
                L.logInfo("发送  启动百度推送服务");
                contentResolver.insert(uri, new ContentValues());
            }
        }
    }

    public void setRecentCourses(@NonNull Context context,String courses) {
        L.logInfo("sendUserInfo");
        // The courses string is sent under recentCourses to the initCurLiveInfo path. A null
        // context throws here, unlike in the guarded methods.
        Uri uri = Uri.parse(BASE_URI + "initCurLiveInfo");
        ContentValues contentValues = new ContentValues();
        contentValues.put("recentCourses", courses);
        context.getContentResolver().insert(uri, contentValues);

    }
    public VisitBean getVisitBean(@NonNull Context context){
        Uri uri = Uri.parse(BASE_URI + "getVisitBean");
        // Fetched as a JSON string through getType and parsed into a VisitBean, like the other
        // read methods.
        String visitJson = context.getContentResolver().getType(uri);
        L.logInfo("获取到了数据" + visitJson);

        VisitBean bean = GsonUtil.fromJson(visitJson, VisitBean.class);
        return bean;
    }

}

/*
 * Receives commands from other components through content URIs under its own authority and turns
 * them into app events. onCreate registers two paths in a UriMatcher. An insert on the sex path
 * posts a MeFragmentEvent with code 10, parses the content value as JSON into a UserInfoBean and
 * stores it in HomeApplication. An update on the info path only posts a MeFragmentEvent with code
 * 2. Query, getType and delete hand back nothing useful: null or 0.
 */
package com.dorvilia.talkpallive.homeplugin.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.homeplugin.event.EventManager;
import com.dorvilia.talkpallive.homeplugin.event.MeFragmentEvent;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.homeplugin.utils.L;

public class HomeProvider extends ContentProvider {
    /**
     * Built in onCreate, which the platform runs before the other provider methods, so it is
     * non-null when they match URIs.
     */
    UriMatcher uriMatcher;
    /*
    * 获取用户信息 数据更新
    * */
    public static final String USER_INFO_PATH = "getUserinfoToUpdateData";
    public static final int USER_INFO_MATCH_CODE = 103;
    /**
     * 同步性别
     */
    public static final String USER_SEX_PATH = "undateUserSexy";
    public static final int USER_SEX_MATCH_CODE = 104;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.dorvilia.talkpallive.homeplugin.HomeProvider", USER_INFO_PATH, USER_INFO_MATCH_CODE);
        uriMatcher.addURI("com.dorvilia.talkpallive.homeplugin.HomeProvider", USER_SEX_PATH, USER_SEX_MATCH_CODE);
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        L.logError("查询数据：" + uriMatcher.match(uri));
        return null;
    }

    @Override
    public String getType(Uri uri) {
        //接收到数据
        uriMatcher.match(uri);
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the sex path is handled here, and any other URI falls through to return null. The
        // event is posted before parsing, so it goes out even when parsing throws; the caught
        // exception then skips setUserInfo.
        switch (uriMatcher.match(uri)) {
            //接收到数据
            case USER_SEX_MATCH_CODE:
                try {
                    //更新用户详情数据
                    L.logInfo("更新用户详情数据");
                    EventManager.post(new MeFragmentEvent(10));
                    String userinfo = values.getAsString("content");
                    L.logInfo("保存数据：" + userinfo);
                    UserInfoBean userInfoBean = GsonUtil.fromJson(userinfo, UserInfoBean.class);
                    HomeApplication.getInstance().setUserInfo(userInfoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the info path is matched here. The values are ignored, and 0 rows are reported in
        // every case.
        switch (uriMatcher.match(uri)) {
            //接收到数据
            case USER_INFO_MATCH_CODE:
                try {
                    //更新用户详情数据
                    L.logInfo("更新用户详情数据");
                    EventManager.post(new MeFragmentEvent(2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return 0;
    }
}

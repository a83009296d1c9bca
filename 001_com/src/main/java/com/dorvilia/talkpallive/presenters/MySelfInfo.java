/*
 * Process-wide holder for the current user's id, room number, room type, live-animation switch and
 * log level. Some of these are mirrored to an encrypted SecurePreferences store. That store is
 * created on first use with a key joined from parts supplied by AppUtils, AESUtil and the native
 * library, and a file name from resources. Later calls reuse the same store whatever context they
 * pass. saveToPrefs writes four values, and loadFromPrefs reads them back with defaults and
 * applies the log level to SxbLog. clearPrefs wipes the store except for a first-login flag, and
 * loadUserId reloads only the id.
 */
package com.dorvilia.talkpallive.presenters;

import android.content.Context;
import android.content.res.Resources;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.utils.AESUtil;
import com.dorvilia.talkpallive.utils.AppUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.SxbLog;
import com.dorvilia.talkpallive.utils.TalkpalJniUtils;
import com.securepreferences.SecurePreferences;

public class MySelfInfo {


    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static MySelfInfo sInstance = new MySelfInfo();
    private SecurePreferences securePrefs;

    public static MySelfInfo getInstance() {
        return sInstance;
    }

    /**
     * Kept in memory only; neither save nor load touches it.
     */
    private int roomType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    // 当前房间号
    private int roomNum = -1;

    // 直播界面动态背景开关
    private boolean liveAnimatorEnabled;

    // log等级
    private SxbLog.SxbLogLevel logLevel;

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public boolean isLiveAnimatorEnabled() {
        return liveAnimatorEnabled;
    }

    public void setLiveAnimatorEnabled(boolean liveAnimatorEnabled) {
        this.liveAnimatorEnabled = liveAnimatorEnabled;
    }

    public SxbLog.SxbLogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(SxbLog.SxbLogLevel logLevel) {
        this.logLevel = logLevel;
    }

    private SecurePreferences getPreferences(Context ctx) {
        // The key is rebuilt on every call, but only the first call uses it; after that the cached
        // store is returned.
        String key = buildKey(ctx);
        // the key itself is not written to the log
        L.info("获取到key");
        if (securePrefs == null) {
            securePrefs = new SecurePreferences(ctx, key, getPrefName(ctx));
        }
        L.info("返回key");
        return securePrefs;
    }

    // 写sharePreferences缓存
    public void saveToPrefs(Context ctx) {
        SecurePreferences.Editor editor = getPreferences(ctx).edit();
        Resources res = ctx.getResources();

        // Key names come from string resources. Of these names, only ID, USER_ROOM_NUM,
        // LIVE_ANIMATOR and LOG_LEVEL are written below.
        String ID = res.getString(R.string.user_id);
        String TOKEN = res.getString(R.string.user_token);
        String SIG = res.getString(R.string.user_sig);
        String NICK = res.getString(R.string.user_nick);
        String AVATAR = res.getString(R.string.user_avatar);
        String USERSIGN = res.getString(R.string.user_sign);
        String SUBSCRIPTION_DUE_DATE = res.getString(R.string.subscription_due_date);
        String USER_ROOM_NUM = res.getString(R.string.user_room_num);
        String LIVE_ANIMATOR = res.getString(R.string.live_animator);
        String LOG_LEVEL = res.getString(R.string.log_level);
        String FRIST_LOGIN = res.getString(R.string.frist_login);
        String PAL_POINTS = res.getString(R.string.pal_points);

        editor.putString(ID, userId);
        editor.putInt(USER_ROOM_NUM, roomNum);
        editor.putBoolean(LIVE_ANIMATOR, liveAnimatorEnabled);
        // The level is stored as its enum ordinal, so reordering SxbLogLevel changes what a saved
        // number means. logLevel must be set before saving, or ordinal() throws a
        // NullPointerException.
        editor.putInt(LOG_LEVEL, logLevel.ordinal());

        editor.commit();
    }

    // 清楚Pref
    public void clearPrefs(Context ctx) {
        SecurePreferences.Editor editor = getPreferences(ctx).edit();
        // The store ends up holding only the first-login flag set to true. The fields in memory
        // keep their values.
        editor.clear();
        Resources res = ctx.getResources();
        String FRIST_LOGIN = res.getString(R.string.frist_login);
        editor.putBoolean(FRIST_LOGIN, true);
        editor.commit();
    }

    // 读sharePreferences缓存
    public void loadFromPrefs(Context ctx) {

        SecurePreferences prefs = getPreferences(ctx);
        Resources res = ctx.getResources();

        String ID = res.getString(R.string.user_id);
        String TOKEN = res.getString(R.string.user_token);
        String SIG = res.getString(R.string.user_sig);
        String NICK = res.getString(R.string.user_nick);
        String AVATAR = res.getString(R.string.user_avatar);
        String USERSIGN = res.getString(R.string.user_sign);
        String SUBSCRIPTION_DUE_DATE = res.getString(R.string.subscription_due_date);
        String USER_ROOM_NUM = res.getString(R.string.user_room_num);
        String LIVE_ANIMATOR = res.getString(R.string.live_animator);
        String LOG_LEVEL = res.getString(R.string.log_level);
        String FRIST_LOGIN = res.getString(R.string.frist_login);
        String PAL_POINTS = res.getString(R.string.pal_points);

        // Missing keys give a null id, room -1 and animation off.
        userId = prefs.getString(ID, null);
        roomNum = prefs.getInt(USER_ROOM_NUM, -1);
        liveAnimatorEnabled = prefs.getBoolean(LIVE_ANIMATOR, false);

        int level = prefs.getInt(LOG_LEVEL, SxbLog.SxbLogLevel.INFO.ordinal());
        // Any stored number outside the ordinals of OFF through INFO falls back to INFO, as does a
        // missing key through its default. A number inside the range maps back through values().
        if (level < SxbLog.SxbLogLevel.OFF.ordinal() || level > SxbLog.SxbLogLevel.INFO.ordinal()) {
            logLevel = SxbLog.SxbLogLevel.INFO;
        } else {
            logLevel = SxbLog.SxbLogLevel.values()[level];
        }
        // Loading both records the level here and applies it to SxbLog straight away.
        SxbLog.setLogLevel(logLevel);
        L.info(" getCache : " + this.toString());
    }


    /**
     * @param ctx 上线文
     *            加载用户id
     */
    public void loadUserId(Context ctx) {
        SecurePreferences prefs = getPreferences(ctx);
        Resources res = ctx.getResources();
        String ID = res.getString(R.string.user_id);
        userId = prefs.getString(ID, null);
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * The seed comes from the native library; the context is not used.
     */
    private String getJniSeed(Context ctx) {
        return TalkpalJniUtils.getStringFormC();
    }

    private String getPrefName(Context ctx) {
        Resources res = ctx.getResources();
        return res.getString(R.string.myprefname);
    }

    /**
     * The key is prefix, suffix, the AESUtil part and the native seed, joined in that order.
     * Changing any part or the order yields a different key, and values written under the old key
     * would not read back.
     */
    private String buildKey(Context ctx) {
        StringBuffer sb = new StringBuffer();
        L.info("获取key");
        sb.append(AppUtils.getKeyPrefix()).append(AppUtils.getKeySuffix()).append(AESUtil.getKeyPart()).append(getJniSeed(ctx));
        L.info("获取key完毕");
        return sb.toString();
    }


}

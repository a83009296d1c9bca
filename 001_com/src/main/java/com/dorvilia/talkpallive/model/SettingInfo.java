/*
 * Singleton front end to the "SettingInfo" SharedPreferences file. It holds the first-login and
 * first-watch flags, per-room diamond and click counts, and a VisitBean serialized by Gson. Every
 * call opens the file from the given Context, and every write uses commit, which blocks until the
 * change is on disk. Diamond and click keys are built from CurLiveInfo's room number and diamond
 * date, so CurLiveInfo must be set before those calls, and each room/date pair gets its own
 * counter. Several getters also copy the value they read into an instance field.
 */
package com.dorvilia.talkpallive.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;

public class SettingInfo {

    /**
     * Name of the one preference file every method here uses, so clearCache wipes all of it.
     */
    public static final String SETTING_INFO = "SettingInfo";
    public static final String UNLOCKCOURSES = "inUnlockCoursesAlready";

    public static final String ISFRISTLOGIN = "isFristLogin";//首次登录

    public static final String VISIT_SAVE_TIME = "visitSaveTime";//每日访问时间记录

    public static final String ISFRISTWATCH = "isFristWatch";//当前直播间，是否首次观看


    /**
     * Held only in memory through its getter and setter; no method here persists it.
     */
    private int coursesId;

    private boolean isFristWatch;//当前直播间，是否首次观看

    private boolean isFristLogin;//首次登录app

    private String diamondsSaveDate;//钻石保存到期时间参数

    private int diamonds;

    private int clicknum;

    public boolean isFristWatch() {
        return isFristWatch;
    }

    public void setFristWatch(boolean fristWatch) {
        isFristWatch = fristWatch;
    }

    public boolean isFristLogin() {
        return isFristLogin;
    }

    public void setFristLogin(boolean fristLogin) {
        isFristLogin = fristLogin;
    }

    public String getDiamondsSaveDate() {
        return diamondsSaveDate;
    }

    public void setDiamondsSaveDate(String diamondsSaveDate) {
        this.diamondsSaveDate = diamondsSaveDate;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getCoursesId() {
        return coursesId;
    }

    public void setCoursesId(int coursesId) {
        this.coursesId = coursesId;
    }

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static SettingInfo ourInstance = new SettingInfo();


    public static SettingInfo getInstance() {
        return ourInstance;
    }

    /**
     * Removes every key in the file: both flags, the counters for all rooms and dates, and the
     * visit record.
     */
    public void clearCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        // commit is synchronous, so the file is empty once this returns.
        edit.commit();
    }


    public void writeIsFirstLoginToCache(Context context, boolean isFrist) {
        SharedPreferences sp = context.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(ISFRISTLOGIN, isFrist);
        edit.commit();
    }

    public boolean getIsFirstLogin(Context context) {
        // Defaults to false when never written; the value is also kept in isFristLogin.
        isFristLogin = context.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE).getBoolean(ISFRISTLOGIN, false);
        return isFristLogin;
    }


    public void writeIsFirstWatchToCache(Context context, boolean isFrist) {
        SharedPreferences sp = context.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(ISFRISTWATCH, isFrist);
        edit.commit();
    }

    public boolean getIsFirstWatch(Context context) {
        // Defaults to true when never written, unlike the login flag; the value is also kept in
        // isFristWatch.
        isFristWatch = context.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE).getBoolean(ISFRISTWATCH, true);
        return isFristWatch;
    }


    /**
     * 返回当前课程的钻石参数信息
     */
    public int getDiamondsCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE);
        // Prefixing "" turns the room number into text; for room 12 and date text "d" the key
        // becomes "12ddiamonds".
        String roomNum = "" + CurLiveInfo.getRoomNum();
        // Returns 0 when nothing is stored for this room and date, and also copies the result into
        // diamonds.
        diamonds = sp.getInt(roomNum + CurLiveInfo.getDiamondDate() + "diamonds", 0);
        return diamonds;
    }

    public void writeDiamondsAndDateToCache(Context context, int diamonds) {
        // Any exception is caught and printed, so a failed write is invisible to the caller and
        // the stored count stays as before.
        try {
            // A null context makes the call do nothing.
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences(SETTING_INFO,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                String roomNum = "" + CurLiveInfo.getRoomNum();
                edit.putInt(roomNum + CurLiveInfo.getDiamondDate() + "diamonds", diamonds);
                edit.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same key scheme as the diamond count, ending in "clicknum"; returns 0 when nothing
     * is stored.
     */
    public int getClickNumCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE);
        String roomNum = "" + CurLiveInfo.getRoomNum();
        return sp.getInt(roomNum + CurLiveInfo.getDiamondDate() + "clicknum", 0);
    }

    public void writeClickNumToCache(Context context, int num) {
        try {
            if (context != null) {
                // Logs the count before saving it.
                L.log("保存数量：" + num);
                SharedPreferences sp = context.getSharedPreferences(SETTING_INFO,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                String roomNum = "" + CurLiveInfo.getRoomNum();
                edit.putInt(roomNum + CurLiveInfo.getDiamondDate() + "clicknum", num);
                edit.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null VisitBean still commits with no change, so any earlier record stays in place.
     */
    public void writeVisitToCache(Context context, VisitBean t) {
        SharedPreferences sp = context.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (t != null) {
            edit.putString(VISIT_SAVE_TIME, GsonUtil.toJson(t));
        }
        edit.commit();
    }

    /**
     * Returns null when no record is stored or the stored text is empty; otherwise Gson parses the
     * JSON back into a VisitBean.
     */
    public VisitBean getVisit(Context context) {
        String visit = context.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE).getString(VISIT_SAVE_TIME, null);

        if (!TextUtils.isEmpty(visit)) {
            return GsonUtil.fromJson(visit, VisitBean.class);
        }
        return null;
    }
}

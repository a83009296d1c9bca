/*
 * Bridges plugin code to state and actions held by the host application, across processes. Each
 * command is a path under the provider's authority. onCreate registers the names in events so that
 * position i gets match code 100 + i, which is why the array order must mirror the int constants.
 * getType serves as a read channel that returns JSON or flag strings instead of MIME types. insert
 * serves as a command channel whose ContentValues carry the arguments. Entering a live room goes
 * through initCorLiveInfo, which fills the static CurLiveInfo before it starts the room activity.
 */
package com.dorvilia.talkpallive.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MyCoursesActivityEvent;
import com.dorvilia.talkpallive.event.MyWalletActivityEvent;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.VisitBean;
import com.dorvilia.talkpallive.presenters.ConfigHelper;
import com.dorvilia.talkpallive.presenters.UserInfoPS;
import com.dorvilia.talkpallive.utils.CacheUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MyUtil;
import com.dorvilia.talkpallive.utils.ScreenUtils;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.utils.VisitEventsUtils;
import com.dorvilia.talkpallive.views.LargeRoomFragActivity;
import com.dorvilia.talkpallive.views.RoomFragActivity;

import java.util.Iterator;
import java.util.List;

public class TalkpalProvider extends ContentProvider {
    /**
     * Every command Uri must use this authority; a Uri with any other authority matches nothing
     * and falls to the default branches.
     */
    public static final String authority = "com.dorvilia.talkpallive.provider.TalkpalProvider";

    /**
     * Each match code must equal 100 plus the index of its name in events; for example,
     * isGetFreeCourse sits at index 14, so its code is 114.
     */
    public static final int loginResponse = 100;
    public static final int userInfoBean = 101;
    public static final int saveUserInfo = 102;
    public static final int get_userinfo_to_update_data = 103;
    public static final int check_update_version = 104;
    public static final int set_jpush_alias = 105;
    public static final int start_baidu_push = 106;
    public static final int is_First_Register = 107;
    public static final int start_Tutorial = 108;
    public static final int kill_App = 109;
    public static final int init_config = 110;
    public static final int init_curLiveInfo = 111; //进入直播间信息
    public static final int get_visitBean = 112;
    public static final int addVisitEvent = 113;
    public static final int isGetFreeCourse = 114; //是否可以领取免费课程
    public static final int setGetFreeCourse = 115;
    public static final int start_room = 116;  //进入直播间


    /**
     * Path names in code order; inserting, removing or reordering an entry shifts every later code
     * and sends Uris to the wrong branch.
     */
    public static final String[] events = new String[]{"getLoginResponse", "getUserInfoBean", "saveUserInfoBean",
            "getUserinfoToUpdateData", "checkUpdateVersion", "setJpushAlias",
            "startBaiduPush", "isFirstRegister", "startTutorial", "killApp",
            "initConfig", "initCurLiveInfo", "getVisitBean", "addVisitEvent",
            "isGetFreeCourse", "setGetFreeCourse", "start_room"};


    /**
     * Assigned only in onCreate and read by query, getType, insert and update.
     */
    UriMatcher matcher;

    @Override
    public boolean onCreate() {
        /**
         * 注册用到的Uri合法性检测类，匹配码从100开始
         */
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Example: events[3] is getUserinfoToUpdateData, so that path under the authority matches
        // 103, get_userinfo_to_update_data.
        for (int i = 0; i < events.length; i++) {
            matcher.addURI(authority, events[i], i + 100);
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        int code = matcher.match(uri);
        L.error("查询数据：" + code);


        // Only a default branch exists, so every Uri, matched or not, yields a null cursor; the
        // code is only logged.
        switch (code) {
            default: {
                return null;
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        // Returns host state as a string; null stands for absent or false and also covers
        // unmatched Uris.
        switch (matcher.match(uri)) {
            case loginResponse: {
                // Serialized with GsonUtil so the caller can rebuild the object on its side; null
                // when the application holds no login response.
                LoginResponse loginResponse = TalkpalApplication.getInstance().getLoginResponse();
                if (loginResponse != null) {
                    return GsonUtil.toJson(loginResponse);
                }
                return null;
            }
            case userInfoBean: {
                UserInfoBean userInfoBean = TalkpalApplication.getInstance().getUserInfoBean();
                if (userInfoBean != null) {
                    return GsonUtil.toJson(userInfoBean);
                }
                return null;
            }
            case is_First_Register:
                // Answers "true" or null, never "false", so callers must read null as not a first
                // register.
                return TalkpalApplication.getInstance().isFirstRegister() ? "true" : null;
            case isGetFreeCourse: {
                L.debug("是否可以领取免费课程 " + TalkpalApplication.getInstance().isGetFreeCourse());
                // Unlike the first-register flag, this one always answers "yes" or "no".
                return TalkpalApplication.getInstance().isGetFreeCourse() ? "yes" : "no";
            }

            case get_visitBean: {
                VisitBean visitBean = TalkpalApplication.getInstance().getVisitBean();
                // When the visit bean is null, control falls through into default and returns
                // null.
                if (visitBean != null) {
                    return GsonUtil.toJson(visitBean);
                }
            }
            default: {
                return null;
            }
        }


    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Each command runs only for its side effect; no row is created and null is returned in
        // every case, so the caller cannot tell success from failure.
        switch (matcher.match(uri)) {
            case saveUserInfo: {
                try {
                    // The raw JSON under content is persisted first and parsed second, so a
                    // payload that saves but fails to parse is still stored; any exception,
                    // including one from a null ContentValues, is caught and only printed.
                    String content = contentValues.getAsString("content");
                    L.debug("保存数据：" + content);
                    UserInfoPS.getInstance().saveUserInfo(TalkpalApplication.getAppContext(), content);
                    UserInfoBean userInfoBean = GsonUtil.fromJson(content, UserInfoBean.class);
                    TalkpalApplication.getInstance().setUserInfoBean(userInfoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case get_userinfo_to_update_data: {
                try {
                    L.debug("插件通知更新event");
                    // Notifies the wallet and course screens through the event bus so they reload
                    // user data.
                    EventManager.post(new MyWalletActivityEvent(4));
                    EventManager.post(new MyCoursesActivityEvent(1));  //刷新我的课程
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case check_update_version: {
                L.debug("插件通知宿主，检查新版本");
                TalkpalApplication.getInstance().checkUpdateVersion();
                break;
            }
            case set_jpush_alias: {
                L.debug("插件通知宿主，开始设置极光推送别名");
                TalkpalApplication.getInstance().setJpushAlias();
                break;
            }
            case start_baidu_push: {
                L.debug("插件通知宿主，开始设置启动百度推送服务");
                TalkpalApplication.getInstance().startBaiduPush();
                break;
            }
            case start_Tutorial: {
                L.debug("插件通知宿主，打开新手教程");
                TalkpalApplication.getInstance().startTutorial();
                break;
            }
            case kill_App: {
                L.debug("插件通知宿主，结束进程");
                // Visit tracking is told of the exit before killApp runs.
                VisitEventsUtils.getInstance().onAppExit();
                TalkpalApplication.getInstance().killApp();
                break;
            }
            case init_config: {
                L.debug("插件通知宿主，获取配置文件信息，开始下载新插件");
                ConfigHelper.getInstance().fetchConfig();
                break;
            }
            case init_curLiveInfo: {
                L.debug("插件通知宿主，初始化进入直播间的配置");
                // Expects a RecentCoursesBean.DataEntity serialized as JSON under recentCourses;
                // an empty or missing value shows a toast instead of opening a room.
                String curLiveInfoStr = contentValues.getAsString("recentCourses");
                if (!TextUtils.isEmpty(curLiveInfoStr)) {
                    try {
                        RecentCoursesBean.DataEntity curRoom = GsonUtil.fromJson(curLiveInfoStr, RecentCoursesBean.DataEntity.class);
                        // Parse errors and failures while opening the room are caught and only
                        // printed, so the plugin gets no signal of them.
                        initCorLiveInfo(curRoom);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("unknown courses");
                }

                break;
            }

            case addVisitEvent: {
                try {
                    // Both strings go to the tracker as given; either is null when its key is
                    // absent.
                    String name = contentValues.getAsString("event_name");
                    String properties = contentValues.getAsString("event_properties");
                    L.debug("收到插件的事件\n" + "name = " + name + " properties = " + properties);
                    VisitEventsUtils.getInstance().track(name, properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case setGetFreeCourse: {
                try {
                    // getAsBoolean returns a Boolean, so a missing key unboxes null and throws;
                    // the catch swallows it and the flag keeps its old value.
                    boolean isGetFreeCourse = contentValues.getAsBoolean("isGetFreeCourse");
                    TalkpalApplication.getInstance().setGetFreeCourse(isGetFreeCourse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            }
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        // Deletion is not a command here; it always reports zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        L.debug("收到事件：" + uri.toString());
        // The switch has no cases, so update only logs the Uri and reports zero rows.
        switch (matcher.match(uri)) {

        }
        return 0;
    }


    /**
     * Reads a cached switch whose default is "disable"; any other stored value, such as "enable",
     * forces the large-screen room.
     */
    boolean isFoceLargeScreen() {
        String state = CacheUtils.getInstance().getString("EnableLargeSrceen", "disable");
        if (!"disable".equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The intent is built, then initCurLiveInfo fills the static state, then the activity starts,
     * so the room reads fresh CurLiveInfo; a null entity does nothing.
     */
    public void initCorLiveInfo(RecentCoursesBean.DataEntity dataEntity) throws Exception {
        if (dataEntity != null) {
            Class clazz;
            // Either a large screen reported by ScreenUtils or the cached override selects
            // LargeRoomFragActivity.
            if (ScreenUtils.isLargeScreen(TalkpalApplication.getAppContext()) || isFoceLargeScreen()) {
                clazz = LargeRoomFragActivity.class;
            } else {
                clazz = RoomFragActivity.class;
            }
            Intent intent = new Intent(TalkpalApplication.getAppContext(), clazz);
            initCurLiveInfo(dataEntity);
            // NEW_TASK is needed because the application context, not an activity, starts the
            // room.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TalkpalApplication.getAppContext().startActivity(intent);
        }
    }

    /**
     * Sets the live info of the lesson's room before it opens: the lesson rooms here, the quiz
     * room (MentalPalRoomActivity) from its own data.
     */
    public static void initCurLiveInfo(RecentCoursesBean.DataEntity dataEntity) {
        if (dataEntity != null) {
            L.debug("click :" + dataEntity.getId());
            // room and its broadcaster are used without null checks, so the entity must carry both
            // or a NullPointerException is thrown.
            RecentCoursesBean.DataEntity.RoomEntity room = dataEntity.getRoom();

            RecentCoursesBean.DataEntity.LectureEntity lecture = dataEntity.getLecture();

            RecentCoursesBean.DataEntity.RoomEntity.BroadcasterEntity broadcaster = room.getBroadcaster();


            L.debug(room.getId() + "+++++-----" + broadcaster.getUsername() +
                    "   room.getBroadcaster().getUsername()");
            CurLiveInfo.setHostID(broadcaster.getId());
            CurLiveInfo.setHostName(broadcaster.getUsername());
            CurLiveInfo.setHostAvator(broadcaster.getProfile_image_url());
            // The entity's single time value fills both the diamond date and the class time.
            CurLiveInfo.setDiamondDate(dataEntity.getTime());
            CurLiveInfo.setIsLive(dataEntity.isOnline());
            CurLiveInfo.setLesson_id(dataEntity.getId());
            CurLiveInfo.setClassTime(dataEntity.getTime());
            CurLiveInfo.setRoomNum(room.getId());
            CurLiveInfo.setMembers(room.getLive_views());
            // Admires always starts at 1 for a newly entered room.
            CurLiveInfo.setAdmires(1);
            // Keeps the title already held in CurLiveInfo and replaces an empty one with
            // "app_unknow"; the entity itself supplies no title.
            String lessonTitle = CurLiveInfo.coursesTitle;
            lessonTitle = TextUtils.isEmpty(lessonTitle) ? "app_unknow" : lessonTitle;
            CurLiveInfo.setCoursesTitle(lessonTitle);
            CurLiveInfo.setIsOpenTXVideo(MyUtil.isNotLegacyVersion(room.getTbs_version()));
            if (lecture != null) {
                CurLiveInfo.setDescription(lecture.getDescription());
                CurLiveInfo.setPlaylist(lecture.getPlaylist());
                CurLiveInfo.setLecture_title(lecture.getTitle());
            } else {
                CurLiveInfo.setDescription(null);
                CurLiveInfo.setPlaylist(null);
                CurLiveInfo.setLecture_title(null);
            }
            CurLiveInfo.setIsCannotLive(false);
            //判断当前用户是否在观众列表中
            boolean isMyRoom = false;
            List<Integer> audiences = dataEntity.getAudiences();
            // With no login response the id stays 0, so only an audience entry of 0 would count as
            // the user.
            int userId = 0;
            LoginResponse loginResponse = TalkpalApplication.getInstance().getLoginResponse();
            if (loginResponse != null) {
                // Assumes getData() is non-null whenever a login response exists.
                userId = loginResponse.getData().getId();
            }
            if (audiences != null)
                for (int i : audiences) {
                    if (i == userId) {//说明是自己
                        L.debug("是用户自己");
                        isMyRoom = true;
                        break;
                    }
                }
            CurLiveInfo.setIsMyRoom(isMyRoom);
            // Reset before the check so a previous one-on-one room does not leave the flag set;
            // only the exact category "1-on-1" turns it on.
            CurLiveInfo.setIsOneOnOne(false);
            if (lecture != null) {
                RecentCoursesBean.DataEntity.LectureEntity.CourseEntity course = lecture.getCourse();
                if (course != null) {
                    String category = course.getCategory();
                    if ("1-on-1".equals(category)) {//说明是一对一的
                        L.debug("即将进入直播间，这个课程是一对一");
                        CurLiveInfo.setIsOneOnOne(true);
                    }
                }

            }
        }
    }


}

/*
 * Buffers analytics visit events and sends them to the server through NetServer. track builds each
 * event with an id, user token, timestamp and visit tokens. Names in the resource-defined
 * eventNames list are uploaded at once; all other events are written to a greenDAO table and
 * appended to an in-memory queue. A repeating RxJava timer, started when the queue gets its first
 * entry, flushes the queue every intervalMillis on the main thread, and a queue that grows past
 * maxQueueSize is flushed immediately. init must run first: it supplies the database manager and
 * reloads events left in the table by a previous run.
 */
package com.dorvilia.talkpallive.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.db.DBManager;
import com.dorvilia.talkpallive.model.DaoMaster;
import com.dorvilia.talkpallive.model.VisitEvents;
import com.dorvilia.talkpallive.model.VisitEventsDao;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 访问日志utils
 */

public class VisitEventsUtils {

    /**
     * Reads the event names through Utils.getContext() when getInstance first creates the
     * singleton.
     */
    private VisitEventsUtils() {
        initEventNames();
    }

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    static volatile VisitEventsUtils instance;
    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * visitEvents发送任务的时间，默认 一分钟
     */
    private int intervalMillis = 60 * 1000;

    /**
     * 队列中的 visitEvents 个数超过该值时，直接发送所有事件，默认20，可自行设置
     */
    private int maxQueueSize = 20;

    /**
     * visitEvents id 的前缀，登录后为 user_{userId}_
     */
    private String loginUserPrefix = "no_login_user_";

    /**
     * 用于记录 生成的 id 的 progressive sequence number，
     */
    private int sequenceNumber = 1;

    /**
     * app 中 所有的 Activity 的生命周期 回调
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * 上传visitEvents事件的回调，用于观察 是否上传visitEvents成功
     */
    private BaseCallBackListener callBackListener = new BaseCallBackListener() {
        // Used by upload whenever the caller passes a null listener; both callbacks only log after
        // calling super.
        @Override
        public void onSuccess(Object o) {
            super.onSuccess(o);
            L.info("visitEventsUtils 上传成功");
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            L.warn("visitEventsUtils 上传失败\n e = " + (e == null ? "" : e.getMessage()));
        }
    };

    /**
     * Subscription of the running timer, or null when no timer runs; enqueue relies on null to
     * decide whether to start one.
     */
    private Disposable disposable;

    /**
     * Set only by init. Before that, the database helpers throw, and enqueue and upload catch and
     * print the error so the event still moves through memory and the network.
     */
    private DBManager dbManager;

    /**
     * 需要直接上传的事件 名字 集合
     */
    private ArrayList<String> eventNames = new ArrayList<>();

    /**
     * Holds the resolved string values. isTrackedEvent compares a "talkpal_"-prefixed name against
     * them, so a resource value matches only if it is written in that prefixed form.
     */
    void initEventNames() {
        eventNames.add(Utils.getContext().getString(R.string.Viewed_login_page));
        eventNames.add(Utils.getContext().getString(R.string.Clicked_login_area_code_button));
        eventNames.add(Utils.getContext().getString(R.string.Clicked_login_send_message_button));
        eventNames.add(Utils.getContext().getString(R.string.Clicked_login_button));
        eventNames.add(Utils.getContext().getString(R.string.Viewed_register_page));
        eventNames.add(Utils.getContext().getString(R.string.Clicked_register_avatar_button));
        eventNames.add(Utils.getContext().getString(R.string.Clicked_register_username_item));
        eventNames.add(Utils.getContext().getString(R.string.Clicked_register_gender_item));
        eventNames.add(Utils.getContext().getString(R.string.Clicked_register_birthday_item));
        eventNames.add(Utils.getContext().getString(R.string.Clicked_register_button));
    }

    /**
     * 判断 是否是需要直接上传的事件
     * @param event talkpal_xxx (eg:talkpal_viewed_login) or just viewed_login
     */
    public boolean isTrackedEvent(String event) {
        boolean result = false;
        if (eventNames != null && !eventNames.isEmpty()) {
            // Example: "viewed_login" is looked up as "talkpal_viewed_login"; a name that already
            // has the prefix is used unchanged.
            if (!event.startsWith("talkpal_")) {
                event = "talkpal_" + event;
            }
            result = eventNames.contains(event);
        }
        return result;
    }

    /**
     * The unlocked check skips locking once the instance exists; the second check inside the lock
     * stops two threads that both saw null from building two instances.
     */
    public static VisitEventsUtils getInstance() {
        if (instance == null) {
            synchronized (VisitEventsUtils.class) {
                if (instance == null) {
                    instance = new VisitEventsUtils();
                }
            }
        }
        return instance;
    }

    /**
     * FIFO of events waiting for the timer or a size-triggered flush; postAllPending pops from the
     * head.
     */
    private LinkedList<VisitEvents> pendingEvents = new LinkedList<>();

    public void init(@android.support.annotation.NonNull Application application) {
        L.info("init VisitEventsUtils 事件辅助工具类");
        VisitEventsUtils.application = application;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        dbManager = DBManager.getInstance(application);
        List<VisitEvents> visitEvents = null;
        try {
            // loadSavedEvents empties the table while reading it, so the restored events exist
            // only in pendingEvents until they are uploaded. A read failure is printed and leaves
            // the queue untouched.
            visitEvents = loadSavedEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (visitEvents != null && !visitEvents.isEmpty()) {
            for (int i = 0; i < visitEvents.size(); i++) {
                pendingEvents.add(visitEvents.get(i));
            }
            startPosting();
        }
    }

    /**
     * Only the timer is stopped and nothing is sent here. Events that enqueue saved stay in the
     * table for the next init to reload.
     */
    public void onAppExit() {
        if (pendingEvents != null && !pendingEvents.isEmpty()) {
            L.info("要退出App，还有未post 事件：" + pendingEvents.size());
            stopPosting();
        }
    }

    /**
     * 设置事件发送的时间间隔，单位：millis，默认 1min
     */
    public void setIntervalMillis(int intervalMillis) {
        // Takes effect on the next startPosting; a timer that is already running keeps its old
        // period.
        this.intervalMillis = intervalMillis;
    }

    /**
     * 设置 队列中事件个数超过多少时 直接发送所有事件
     */
    public void setMaxQueueSize(int maxQueueSize) {
        this.maxQueueSize = maxQueueSize;
    }

    /**
     * 经过 intervalMillis 后发送 pendingEvents 中的 visitEvents
     */
    public void startPosting() {
        L.info("VisitEvent 开启了任务");
        // interval emits first after one full period, then once per period. With the default 60000
        // the first flush comes one minute after start. Ticks arrive on the main thread, so
        // postAllPending and its database deletes run there.
        Observable.interval(intervalMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Disposing the previous subscription keeps at most one timer alive when
                        // startPosting is called while another is running.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        L.info("定时时间到了 l = " + aLong +
                                "\n开始 post events，共有 " + pendingEvents.size());
                        postAllPending();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.error("VisitEvevts 任务执行失败：" + (e == null ? " " : e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        L.info("VisitEvent post 任务执行完成");
                    }

                });
    }

    /**
     * 停止发送任务
     */
    public void stopPosting() {
        L.info("VisitEvent 停止了任务");
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 构建一个事件对象
     *
     * @param event 事件名，可带 talkpal_ 前缀
     * @return visitEvent，事件名为空时返回 null
     */
    private VisitEvents buildEvent(String event, String properties) {
        // An empty or null name yields null, and track then neither uploads nor queues anything.
        if (TextUtils.isEmpty(event)) {
            return null;
        }
        // Everything after the first underscore is kept, e.g. "talkpal_viewed_login" becomes
        // "viewed_login".
        if (event.startsWith("talkpal_")) {
            String[] split = event.split("_", 2);
            if (split.length > 1) {
                event = split[1];
            }
        }
        VisitEvents visitEvents = new VisitEvents();
        visitEvents.setId(generateId());
        visitEvents.setName(event);
        visitEvents.setProperties(TextUtils.isEmpty(properties) ? "" : properties);
        visitEvents.setUser_token(getUserToken());
        // The pattern gives local time with milliseconds and a numeric zone offset such as +0000.
        visitEvents.setTime(TimeUtils.formatDate(new Date(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
        visitEvents.setVisitTokenAndVisitorToken(TalkpalApplication.getInstance().getVisitTokens());
        return visitEvents;
    }

    /**
     * 事件埋点
     *
     * @param event      talkpal_xxx (eg:talkpal_viewed_login) or just viewed_login
     * @param properties 事件属性
     */
    public VisitEvents track(String event, String properties) {
        // buildEvent strips the prefix only on its own copy, so isTrackedEvent below still
        // receives the caller's original name. Tracked events bypass both the database and the
        // queue.
        VisitEvents visitEvents = buildEvent(event, properties);
        if (visitEvents != null) {
            if (isTrackedEvent(event)) {
                upload(visitEvents, null);
            } else {
                enqueue(visitEvents);
            }
        }
        return visitEvents;
    }

    // names other callers use for track and toIdString
    public VisitEvents recordEvent(String event, String properties) { return track(event, properties); }
    public VisitEvents sendEvent(String event, String properties) { return track(event, properties); }
    public VisitEvents onEvent(String event, String properties) { return track(event, properties); }
    public VisitEvents logEvent(String event, String properties) { return track(event, properties); }
    public String buildParams(String properties) { return toIdString(properties); }
    public String buildEventData(String properties) { return toIdString(properties); }
    public String buildRoomParam(String roomId) { return toIdString(roomId); }
    public String buildRoomParams(String roomId) { return toIdString(roomId); }

    /**
     * Example: "42" becomes "{id:42}". The value is inserted unquoted and unescaped, and null
     * gives "{id:null}".
     */
    public String toIdString(String properties) {
        StringBuilder idSB = new StringBuilder();
        idSB.append("{id:").append(properties).append("}");
        return idSB.toString();
    }

    public void upload(VisitEvents visitEvents, BaseCallBackListener listener) {
        if (listener == null) {
            listener = callBackListener;
        }
        // When upload is reached from postAllPending, the event has already been popped, so this
        // branch is skipped. The timer then stops on the next tick, when postAllPending finds the
        // queue empty.
        if (pendingEvents != null && !pendingEvents.isEmpty() && pendingEvents.contains(visitEvents)) {
            pendingEvents.remove(visitEvents);
            if (pendingEvents.isEmpty()) {
                stopPosting();
            }
        }
        // 从数据库中删除
        try {
            // The row is deleted before the request is sent; the default listener only logs a
            // failed send.
            deleteEvent(visitEvents);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetServer.getInstance().sendEvents(toParams(visitEvents), listener);
    }

    /**
     * Each event gets its own sendEvents request in queue order. For example, three pending events
     * produce three calls, and the queue is empty afterwards.
     */
    void postAllPending() {
        if (pendingEvents.isEmpty()) {
            stopPosting();
        } else {
            while (!pendingEvents.isEmpty()) {
                upload(pendingEvents.pop(), null);
            }
        }
    }

    /**
     * Only non-empty fields become entries. The "" that buildEvent stores for missing properties
     * is therefore omitted.
     */
    public Map toParams(VisitEvents visitEvent) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(visitEvent.getId())) {
            params.put("id", visitEvent.getId());
        }
        if (!TextUtils.isEmpty(visitEvent.getName())) {
            params.put("name", visitEvent.getName());
        }
        if (!TextUtils.isEmpty(visitEvent.getProperties())) {
            params.put("properties", visitEvent.getProperties());
        }
        if (!TextUtils.isEmpty(visitEvent.getTime())) {
            params.put("time", visitEvent.getTime());
        }
        if (!TextUtils.isEmpty(visitEvent.getVisitToken())) {
            params.put("visitToken", visitEvent.getVisitToken());
        }
        if (!TextUtils.isEmpty(visitEvent.getVisitorToken())) {
            params.put("visitorToken", visitEvent.getVisitorToken());
        }
        if (!TextUtils.isEmpty(visitEvent.getUser_token())) {
            params.put("user_token", visitEvent.getUser_token());
        }
        return params;
    }

    /**
     * 保存visit events
     *
     * @param visitEvents visitEvents
     */
    public void enqueue(VisitEvents visitEvents) {
        if (visitEvents != null) {
            L.debug("add events\n   " + visitEvents.toString());
            // 保存到数据库
            try {
                // The event is persisted before it is queued, so onAppExit or a crash leaves it in
                // the table for init to reload.
                saveEvent(visitEvents);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pendingEvents != null) {
                pendingEvents.add(visitEvents);
            }
            // A size of 1 with no timer means this event starts a fresh batch and needs a timer. A
            // queue that already holds events already has one running.
            if (pendingEvents.size() == 1 && disposable == null) {
                startPosting();
            }
            // The check is strictly greater than. With the default 20, the 21st queued event
            // triggers an immediate upload of all 21, and the timer stops at its next tick.
            if (pendingEvents.size() > maxQueueSize) {
                L.info("队列已经饱和，直接post 所有事件 ：" + pendingEvents.size());
                postAllPending();
            }
        }
    }

    /**
     * 获取返回的visitEvent id
     * if the user is login, then id = "user_" + userId + "_" + (time stamp) + "_" + random + "_" + progressive sequence number,
     * otherwise, id = "no_login_user_" + (time stamp) + "_" + random + "_" + progressive sequence number
     *
     * @return id
     */
    public String generateId() {
        // The prefix follows the current user on each call: "user_{id}_" when a user is present,
        // otherwise "no_login_user_".
        if (TalkpalApplication.getInstance().getUser() != null
                && TalkpalApplication.getInstance().getUser().getData() != null) {
            // The prefix is recomputed on every call. For example, a user with id 7 gets
            // "user_7_<timestamp>_<0-999>_<n>". sequenceNumber starts at 1 in each process and
            // counts across both prefixes.
            loginUserPrefix = "user_" + TalkpalApplication.getInstance().getUser().getData().getId() + "_";
        } else {
            loginUserPrefix = "no_login_user_";
        }
        return loginUserPrefix + TimeUtils.currentTimestamp() + "_"
                + new Random().nextInt(1000) + "_" + sequenceNumber++;
    }

    String getUserToken() {
        // Uses the same user check as generateId; the fallback literal has no trailing underscore.
        if (TalkpalApplication.getInstance().getUser() != null && TalkpalApplication.getInstance().getUser().getData() != null) {
            return TalkpalApplication.getInstance().getUser().getData().getToken();
        }
        return "no_login_user";
    }


    void handleActivityName(String name, boolean resume) {
        if (!TextUtils.isEmpty(name)) {
            // Keeps only the last dotted segment, so "a.b.CheckInActivity" becomes
            // "CheckInActivity".
            if (name.contains(".")) {
                String[] strings = name.split("\\.");
                name = strings[strings.length - 1];
            }
            switch (name) {
                case "CheckInActivity":
                default:
                    break;
            }
        }
    }

    public void saveAll(List<VisitEvents> visitEvents) throws Exception {
        if (visitEvents != null && !visitEvents.isEmpty()) {
            L.info("添加VisitEvents信息到数据库 size = " + visitEvents.size());
            // insertInTx writes the whole list in one transaction; a null or empty list writes
            // nothing.
            new DaoMaster(dbManager.getWritableDatabase()).newSession().getVisitEventsDao().insertInTx(visitEvents);
        }
    }

    public void saveEvent(VisitEvents visitEvent) throws Exception {
        if (visitEvent != null) {
            L.info("添加VisitEvents信息到数据库");
            new DaoMaster(dbManager.getWritableDatabase()).newSession().getVisitEventsDao().insert(visitEvent);
        }
    }

    public List<VisitEvents> loadSavedEvents() throws Exception {
        VisitEventsDao visitDao = new DaoMaster(dbManager.getReadableDatabase()).newSession().getVisitEventsDao();
        QueryBuilder<VisitEvents> builder = visitDao.queryBuilder();
        List<VisitEvents> visitEvents = null;
        try {
            // An SQLiteException during the read is printed and leaves the result null.
            visitEvents = builder.list();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // Runs whether or not the read succeeded, so the table is empty after every call and the
        // caller holds the only copy of the returned rows.
        visitDao.deleteAll();
        L.info("获取数据库中保存的事件 ，size = " + (visitEvents == null ? "null" : visitEvents.size()));
        return visitEvents;
    }

    public void deleteEvent(VisitEvents visitEvents) throws Exception {
        // track uploads tracked events without saving them, so only other names ever reach the
        // table. getName has the prefix stripped, and isTrackedEvent adds it back for the lookup.
        if (!isTrackedEvent(visitEvents.getName())) {
            L.info("删除 数据库中的 事件 id = " + visitEvents.getId());
            new DaoMaster(dbManager.getWritableDatabase()).newSession().getVisitEventsDao().delete(visitEvents);
        }
    }

}

/*
 * Shows a waiting screen for a class that has not started: host name, description and avatar from
 * CurLiveInfo, plus a line telling how long remains until the class time. onCreateView inflates
 * and binds the layout once, builds the two transition scenes and fills the views.
 * refreshClassTime works out the countdown; when the class is today it also starts a one-second
 * Timer whose task posts to timerHandler, so the refresh reruns on the handler's thread. The close
 * control switches to the second scene, or hides the title row on older systems, and onDestroy
 * cuts the handler and timer so pending ticks stop.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Scene;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.utils.TimeUtils;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class ModelNotLiveFragment extends ModelBaseFragment {
    /**
     * Set by the cast in onAttach, so the host activity must be a BaseRoomFragActivity. Used for
     * string lookups and as an "attached" flag before loading the avatar; cleared in onDestroy.
     */
    private BaseRoomFragActivity activity;

    private View rootView;
    private String classTime;
    /**
     * Created at most once per fragment instance by startCountdown and cancelled in onDestroy.
     */
    private Timer timer;

    @BindView(R.id.model_notlive_title)//
    LinearLayout model_notlive_title;
    @BindView(R.id.model_notlive_teacher_img)//
    SimpleDraweeView model_notlive_teacher_img;
    @BindView(R.id.model_notlive_teacher_name)//
    TextView model_notlive_teacher_name;
    @BindView(R.id.model_notlive_des)//
    TextView model_notlive_des;
    @BindView(R.id.model_notlive_class_time)//
    TextView model_notlive_class_time;


    private ViewGroup sceneRoot;
    private Scene notLiveScene;//倒计时
    /**
     * Built from the separately inflated notLiveView and entered by clickClose through
     * TransitionManager.
     */
    private Scene liveScene;//后半部分
    private ViewGroup notLiveView;
    private TimerTask timerTask;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseRoomFragActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView outlives view re-creation. On reuse only the bound fields are refreshed, so the
        // scenes and texts are set up a single time.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_model_notlive, container, false);
            ButterKnife.bind(this, rootView);
            setupScenes(inflater, container);
            refreshInfo();
        }
        return rootView;
    }

    /**
     * Scenes are built only on API 19 and later. On older systems both scenes stay null, and
     * clickClose falls back to hiding the title row instead.
     */
    private void setupScenes(LayoutInflater inflater, ViewGroup container) {
        sceneRoot = (ViewGroup) rootView.findViewById(R.id.scene_root);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The first scene wraps the model_notlive child that is already inside sceneRoot, so
            // no extra inflation is needed for it.
            notLiveScene = new Scene(sceneRoot, (ViewGroup) sceneRoot.findViewById(R.id.model_notlive));
            // The second layout is filled once here with the current host data, so later
            // CurLiveInfo changes do not reach it.
            notLiveView = (ViewGroup) inflater.inflate(R.layout.fragment_model_notlive2, container, false);
            ((TextView) notLiveView.findViewById(R.id.model_notlive_teacher_name)).setText(CurLiveInfo.getHostName());
            ((TextView) notLiveView.findViewById(R.id.model_notlive_des)).setText(CurLiveInfo.getDescription());
            PhotoUtil.displayUrlResized((SimpleDraweeView) notLiveView.findViewById(R.id.model_notlive_teacher_img),
                    CurLiveInfo.getHostAvator(), 80, 80);
            liveScene = new Scene(sceneRoot, notLiveView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void refreshInfo() {
        // 刷新倒计时
        refreshClassTime();

        if (model_notlive_teacher_name != null) {
            model_notlive_teacher_name.setText(CurLiveInfo.getHostName());
        }

        if (model_notlive_des != null) {
            model_notlive_des.setText(CurLiveInfo.getDescription());
        }

        // The avatar is loaded only while activity is set, which also skips it after onDestroy.
        if (model_notlive_teacher_img != null && activity != null) {
            PhotoUtil.displayUrlResized(model_notlive_teacher_img, CurLiveInfo.getHostAvator(), 80, 80);
        }
    }

    /**
     * Chooses between three outcomes: an empty label when there is no class time, a days count
     * when the class is on another day, and an hours-and-minutes countdown when it is today. Each
     * timer tick reruns this method.
     */
    private void refreshClassTime() {
        classTime = CurLiveInfo.getClassTime();
        if (TextUtils.isEmpty(classTime)) {
            if (model_notlive_class_time != null) {
                model_notlive_class_time.setText("");
            }
        } else {

            String time = DateUtils.formatDate(classTime, "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Dropping the last 8 characters cuts off "HH:mm:ss" and trim removes the space,
            // leaving only the date. Both sides are then turned into millis so the two days can be
            // compared.
            long classTimeToday = TimeUtils.dateToMillis(time.substring(0, time.length() - 8).trim());
            long nowTimeToday = TimeUtils.dateToMillis(DateUtils.getTodayDate());

            long nowTime, diffTime;
            if (nowTimeToday == classTimeToday) {
                //上课日期为今天

                nowTime = TimeUtils.parseMillis(time, dateFormat);
                // Despite the names, nowTime holds the class time and diffTime first holds the
                // current time, both parsed with the same pattern.
                diffTime = TimeUtils.parseMillis(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"), dateFormat);

                if (diffTime > (nowTime)) {
                    //上课时间已过
                    model_notlive_class_time.setText(R.string.model_notlive_tip);
                } else {
                    diffTime = nowTime - diffTime;

                    // Example: class at 15:30:00, now 13:05:00, so diffTime is 8,700,000 ms. That
                    // gives days 0, hours 2 and minutes 25, and since hours > 0 the text shows
                    // both parts.
                    long days = diffTime / (1000 * 60 * 60 * 24);
                    long hours = (diffTime - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    long minutes = (diffTime - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

                    String str = "";
                    if (hours > 0) {
                        str = hours + activity.getString(R.string.model_notlive_hour) + minutes + activity.getString(R.string.model_notlive_min);
                    } else {
                        str = minutes + activity.getString(R.string.model_notlive_min);
                    }

                    if (model_notlive_class_time != null) {
                        // With less than one minute left, both hours and minutes are 0, so the tip
                        // string is shown instead of a zero countdown.
                        if (hours > 0 || minutes > 0)
                            model_notlive_class_time.setText(String.format(getResources().getString(R.string.model_notlive_teacher), str));
                        else
                            model_notlive_class_time.setText(R.string.model_notlive_tip);
                    }
                }
                // Called on every refresh made for today, but startCountdown does nothing once a
                // timer exists, so only one timer is ever started.
                startCountdown();
            } else {
                // Both values are midnight-based, so a class three days ahead gives 3. A past date
                // gives a negative number, which shows the tip.
                int days = (int) ((classTimeToday - nowTimeToday) / (1000 * 60 * 60 * 24));

                if (model_notlive_class_time != null) {
                    if (days < 0)
                        model_notlive_class_time.setText(R.string.model_notlive_tip);
                    else
                        model_notlive_class_time.setText(String.format(getResources().getString(R.string.model_notlive_teacher), (days + activity.getString(R.string.model_notlive_day))));
                }
            }
        }
    }

    /**
     * The first tick comes after 1000 ms and then one comes every 1000 ms. The task runs on the
     * Timer's own thread, so it only sends a message and leaves view work to the handler.
     */
    private void startCountdown() {
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 2;
                    // Reads the field into a local first, because onDestroy may set timerHandler
                    // to null between the check and the send.
                    Handler handler = timerHandler;
                    if (handler != null)
                        handler.sendMessage(message);
                }
            };
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment. Exceptions from the refresh are caught so that one bad tick does not end the
     * process.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    try {
                        refreshClassTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    @OnClick(R.id.model_notlive_close_time)
    void clickClose() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.go(liveScene);
        } else {
            L.debug("隐藏model_notlive_title");
            model_notlive_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The handler is nulled before the timer is cancelled, so a task already running drops its
        // message instead of refreshing views.
        activity = null;
        timerHandler = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        super.onDestroy();
    }
}

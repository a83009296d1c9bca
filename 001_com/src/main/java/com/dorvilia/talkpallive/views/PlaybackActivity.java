/*
 * Plays a recorded class video and replays its timed classroom instructions in step with the video
 * position. onCreate sizes the player area, builds a custom action bar, shows the empty fragment
 * and requests the playback data. The network callback stores the video URL and the instruction
 * list, attaches seek and position listeners, and starts playback. On each position report, the
 * elapsed seconds are compared with the next instruction's delta time. Once that time has passed,
 * one entry is acted on: it may switch the exercise fragment, post a start-answer event, show a
 * top-three ranking or show the leaderboard. releaseResources tears down fragments, sound, dialogs
 * and the player together.
 */
package com.dorvilia.talkpallive.views;

import android.Manifest;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.internal.LinkedTreeMap;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.ModelFragmentEvent;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.Leaderboard;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.PlaybackExercise;
import com.dorvilia.talkpallive.model.Rank;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.utils.SoundUtils;
import com.dorvilia.talkpallive.views.customviews.mediaplayer.SampleVideo;
import com.dorvilia.talkpallive.views.fragments.ModelAnswerFragment;
import com.dorvilia.talkpallive.views.fragments.ModelDanmakuFragment;
import com.dorvilia.talkpallive.views.fragments.ModelEmptyFragment;
import com.dorvilia.talkpallive.views.fragments.ModelMatchThemUpFragment;
import com.dorvilia.talkpallive.views.fragments.ModelMultPictureChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelMultipleChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelNotLiveFragment;
import com.dorvilia.talkpallive.views.fragments.ModelSentenceVoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelSpellingFragment;
import com.dorvilia.talkpallive.views.fragments.ModelUnknowFragment;
import com.dorvilia.talkpallive.views.fragments.ModelVideoFragment;
import com.dorvilia.talkpallive.views.fragments.ModelVoteFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWebViewFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWordChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWordFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWordVoiceFragment;
import com.dorvilia.talkpallive.views.fragments.RankFragment;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import io.reactivex.annotations.NonNull;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlaybackActivity extends BaseActivity {
    //-------------------------------------------------------------------
    private static final int REQUEST_AUDIO_PERMISSION = 1;

    /**
     * The entry last read by getInstructionTag, and its data list. Every tag lookup overwrites
     * both, including the look-ahead lookups inside seekToTime.
     */
    PlaybackExercise.DataEntity.InstructionsEntity currentInstruction;
    List<Object> currentInstructionData;

    /**
     * Resized in onCreate to two thirds of the screen width.
     */
    @BindView(R.id.roomTipPanlPlayer)
    RelativeLayout roomTipPanlPlayer;        //顶部视图区


    //-------------------------------------------------------------------
    private FragmentManager fragmentManager;

    /**
     * Soft reference to the SampleVideo view from the layout. Each use casts get() back to
     * SampleVideo, and releaseResources clears and nulls it.
     */
    SoftReference videoPlayerRef;
    /**
     * Running total that changes only through addProgressOffset; resetProgress sets it back to 0.
     */
    private int progressOffset = 0;
    /**
     * Mode code last passed to showFragment, or set directly for the leaderboard. It selects the
     * shown fragment and is sent with the start-answer event.
     */
    private int currentMode = 0;

    private String classId;
    /**
     * Main-thread handler used for the delayed top-view hide and the start-answer post.
     * releaseResources removes its pending callbacks and then nulls it.
     */
    private Handler handler = new Handler();//主线程Handler
    private ActionBar actionBar;  //活动栏

    private View backButton;     //顶部返回按钮
    private TextView hostNameView;
    private TextView memberCountView;

    /**
     * Ranking panel and its three rows; showRanking fills the rows and animates the panel in and
     * out.
     */
    @BindView(R.id.ranking_relative)
    View ranking_relative;      //排行板
    @BindView(R.id.room_rank_one_line)
    View room_rank_one_line;
    @BindView(R.id.room_rank_two_line)
    View room_rank_two_line;
    @BindView(R.id.room_rank_three_line)
    View room_rank_three_line; //排行板的三个

    @BindView(R.id.ranking_one_iv)
    SimpleDraweeView ranking_one_iv;
    @BindView(R.id.ranking_one)
    TextView ranking_one;
    @BindView(R.id.ranking_two_iv)
    SimpleDraweeView ranking_two_iv;
    @BindView(R.id.ranking_two)
    TextView ranking_two;
    @BindView(R.id.ranking_three_iv)
    SimpleDraweeView ranking_three_iv;
    @BindView(R.id.ranking_three)
    TextView ranking_three;

    private AnimationUtils animationUtils;

    private String currentUsername;
    private Exercise currentExercise;
    /**
     * One cached fragment per display mode. removeFragments removes and nulls all of them on every
     * switch, and releaseResources calls onDestroy on those still set.
     */
    ModelVideoFragment videoMode;
    ModelEmptyFragment empty;
    ModelNotLiveFragment notLiveFragment;
    ModelWordVoiceFragment wordVoice;
    ModelSentenceVoiceFragment sentenceVoice;
    ModelWordChoiceFragment wordChoice;
    RankFragment rank;
    ModelAnswerFragment answer;
    ModelMultipleChoiceFragment multChoice;
    ModelDanmakuFragment danmaku;
    ModelVoteFragment voteChoice;
    ModelWebViewFragment webView;
    ModelWordFragment word;
    ModelSpellingFragment spelling;
    ModelMatchThemUpFragment matchThemUp;
    ModelMultPictureChoiceFragment multPictureChoice;
    ModelUnknowFragment unknown;
    private SoundUtils soundUtils;          //音效工具
    private DialogUtils dialogUtils;            //弹出和菜单
    private Leaderboard leaderboard;
    private LoginResponse loginResponse;
    private PlaybackExercise playbackExercise;

    private boolean isPaused = true;

    //切换题型时是否有动画
    private boolean animationsEnabled = true;

    /**
     * Recorded video URL taken from the playback data; it is set only in the network callback.
     */
    String videoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        setTransparentStatusBar();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_playback);
        ButterKnife.bind(this);

        // The player area is two thirds of the screen width, and the division happens first in
        // integer arithmetic. A width of 1080 gives 1080 / 3 * 2 = 720; a width of 1000 gives 333
        // * 2 = 666.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = width / 3 * 2;
        L.print("playback\n" + "width = " + width + "\n" + "heigt = " + height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

        roomTipPanlPlayer.setLayoutParams(lp);

        // The action bar must be built before setupHeader, because setupHeader writes to
        // hostNameView and memberCountView, which are created here.
        initActionBar();
        fragmentManager = getSupportFragmentManager();
        // The class id is used both as the tracking parameter and as the key for the playback
        // request. getStringExtra gives null when the caller did not supply it.
        classId = getIntent().getStringExtra("classId");

        visitEventsUtils.track("40", visitEventsUtils.buildParams(classId));
        initUserInfo();

        // 更改Header
        setupHeader();
        // 视频
        initVideoPlayer();
        // Runs after initVideoPlayer because the network callback dereferences videoPlayerRef when
        // it attaches the listeners.
        loadPlaybackData();

        // Sound effects are created 300 ms later through onPageSwitched. Until then soundUtils is
        // null, so playSound must not be called.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing())
                    onPageSwitched();
            }
        }, 300);
    }

    /**
     * Creates the sound helper that playSound relies on, unless the activity is already finishing.
     */
    public void onPageSwitched() {
        if (!isFinishing()) {
            soundUtils = new SoundUtils(this,-1);
        }
    }

    /**
     * Shows the lecture title in the custom action bar and hides the member count. It also
     * schedules the top view to auto-hide after 3 seconds.
     */
    private void setupHeader() {
        addProgressOffset(0);
        hostNameView.setVisibility(View.VISIBLE);
        memberCountView.setVisibility(View.GONE);

        //课程标题
        hostNameView.setText(CurLiveInfo.getLecture_title());

        // The hide is skipped if the activity is finishing when the 3000 ms delay ends, because
        // autoHideTopView touches the action bar and the player.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing())
                        autoHideTopView();
                }
            }, 3000);
        }
    }

    /**
     * Reapplies the layout flags each time the window regains focus, so they are in place again
     * after another window, such as a dialog, had focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setTransparentStatusBar();
        }
    }

    /**
     * Lets content draw under the status and navigation bars with stable insets. On Lollipop and
     * later it also tints both bars, since setStatusBarColor and setNavigationBarColor exist only
     * from that API level.
     */
    public void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            L.debug("系统  >=LOLLIPOP");
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            // The flags are ORed into the current visibility, so bits set elsewhere, such as the
            // immersive flags from setSystemUiHidden, are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
            window.setStatusBarColor(Color.parseColor("#50000000"));
            window.setNavigationBarColor(Color.parseColor("#50000000"));//虚拟按键
        } else {
            L.debug("系统  <  LOLLIPOP");
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
    }

    /**
     * Reads the logged-in user's name for playSelfRankEffect. When the application holds no login
     * response, the name stays null and the self-rank sound never plays.
     */
    private void initUserInfo() {
        animationUtils = new AnimationUtils();
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        if (loginResponse != null) {
            currentUsername = loginResponse.getData().getUsername();
        }
    }


    // 加载回放数据
    public void loadPlaybackData() {
        try {
            // Prefers the login held by the application and falls back to the stored login string,
            // parsed with Gson. Either source can yield null.
            loginResponse = TalkpalApplication.getInstance().getLoginResponse();
            if (loginResponse == null) {
                //转换成字符串
                String loginString = LoginBackPS.getInstance().getLoginInfo(PlaybackActivity.this);
                //转换成对象
                loginResponse = GsonUtil.fromJson(loginString, LoginResponse.class);
            }
            // With no login, or with an empty token, the request is not sent. A toast is shown and
            // no video or instructions are loaded.
            if (loginResponse == null) {
                showToastAuto(getResources().getString(R.string.watchinfo_error_one));
                return;
            }
            if (TextUtils.isEmpty(loginResponse.getData().getToken())) {
                showToastAuto(getResources().getString(R.string.watchinfo_error_two));
                return;
            }

            // The request is asynchronous. Its success callback is the only place videoUrl and
            // instructions are set, so nothing plays until it succeeds.
            netServer.getPlayBackExercise(CurLiveInfo.isGuide(), classId, new BaseCallBackListener() {
                @Override
                public void onSuccess(Object obj) {
                    handlePlaybackExercise((PlaybackExercise) obj);
                }

                public void handlePlaybackExercise(PlaybackExercise playbackExercise) {
                    try {

                        // Stores the response, then takes the video URL and instruction list from
                        // its data. The listeners and instruction count are set up before
                        // playVideo schedules the start.
                        PlaybackActivity.this.playbackExercise = playbackExercise;
                        if(PlaybackActivity.this.playbackExercise != null){
                            videoUrl = PlaybackActivity.this.playbackExercise.getData().getVideo_recorded_url();
                            instructions = PlaybackActivity.this.playbackExercise.getData().getInstructions();
                            setupProgressListeners();
                            playVideo(videoUrl);
                            L.debug("开始播放视频");
                        }else{
                            L.debug("对象是空的！");
                        }
                    } catch (Exception e) {
                        // Any failure here, such as missing data in the response, is only logged.
                        // The activity is then left with no video and no instructions.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Any request failure shows a toast; no retry is made.
                    showToastAuto(getResources().getString(R.string.watchinfo_error_three));
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initVideoPlayer() {
        try {
            // Holds the player view through videoPlayerRef, shows the empty fragment (mode 0) and
            // configures the player. The first exception is logged and the remaining steps are
            // skipped.
            videoPlayerRef = new SoftReference((SampleVideo) findViewById(R.id.pb_gsy_player));
            showFragment(0);
            configureVideoPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保持屏幕常亮
    public void keepScreenOn() {
        //不能锁定
        L.debug("不锁屏");
        // FLAG_KEEP_SCREEN_ON keeps the display on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //配置播放器
    private void configureVideoPlayer() throws Exception {
        ((SampleVideo) videoPlayerRef.get()).setLayoutBottomVisiable(true);
        ((SampleVideo) videoPlayerRef.get()).setOutOfClassViewEnable(true);

    }

    /**
     * 视频播放的方法
     */
    public void playVideo(String url) {

        try {
            // With a URL, the player is set up and its start icon is clicked 600 ms later if the
            // activity is still open. With an empty URL, the player is set up but never started.
            if (videoPlayerRef != null) {
                L.debug("开始播放视频");

                if (!TextUtils.isEmpty(url)) {
                    L.debug("视频播放:" + url);
                    ((SampleVideo) videoPlayerRef.get()).setUp(url, false, "");

                    // The delayed start is posted through a new Handler on the current thread's
                    // looper, not through the field handler. The isFinishing and null checks
                    // inside the runnable guard it instead.
                    Handler mHandler = new WeakReference<Handler>(new Handler()).get();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing())
                                if (videoPlayerRef != null)
                                    ((SampleVideo) videoPlayerRef.get()).clickStartIcon();
                        }
                    }, 600);
                } else {
                    L.debug("没有视频");
                    ((SampleVideo) videoPlayerRef.get()).setUp(url, false, "");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //新手教程，视频开始播放，初始化指标数据
    public void resetProgress() {
        // Rewinds replay state to the start: index 0, offset 0, and the next trigger time taken
        // from the first instruction. With no instructions the trigger time stays 0.
        L.debug("新手教程，视频开始播放，初始化指标数据");
        instructionIndex = 0;
        nextInstructionTime = 0;
        progressOffset = 0;
        addProgressOffset(0);
        if(instructions != null && instructions.size() >0){
            nextInstructionTime = instructions.get(0).getDelta_time();
        }
    }

    //获取标签
    public String getInstructionTag(int instructionIndex){
        // Returns the tag, which is the first element of an entry's data, only when the data has
        // at least two elements. An index past the end, null data, a shorter list or an empty tag
        // all give an empty string. A first element that is not a String throws
        // ClassCastException.
        if(instructions == null || instructions.size() <=0 ||instructions.size() <= instructionIndex){
            return "";
        }
        currentInstruction = instructions.get(instructionIndex);
        currentInstructionData = currentInstruction.getData();
        if (currentInstructionData == null) {
            return "";
        } else {
            String tagString = null;
            if (currentInstructionData.size() >= 2) {
                tagString = (String) currentInstructionData.get(0);
            }
            if (TextUtils.isEmpty(tagString)) {
                return "";
            }
            return tagString;
        }
    }
    //快进进度
    void seekToTime(int position) {
        // Rebuilds instructionIndex and nextInstructionTime from the beginning for a position
        // given in milliseconds. It advances while the trigger time is before the target second.
        // Example: with delta times 5, 12 and 20 and position 15000, the target is 15, and the
        // index moves from 0 to 1 (12) to 2 (20) and stops, so the 20 s entry fires next.
        if(instructions == null || instructions.size() <=0)return;

        instructionIndex = 0;
        nextInstructionTime = instructions.get(instructionIndex).getDelta_time();//任务开始时间
        int moveTimeSecond = position / 1000;
        while(nextInstructionTime < moveTimeSecond){
            instructionIndex++;
            // After each step, an entry tagged start answer and then one tagged rank are stepped
            // over, so a seek does not replay them. Each check skips at most one entry.
            if ("start answer".equals(getInstructionTag(instructionIndex))) {
                instructionIndex++;
            }
            if ("rank".equals(getInstructionTag(instructionIndex))) {
                instructionIndex++;
            }
            // Past the last entry, the trigger time becomes a value far beyond any video length.
            // This ends the loop and keeps the position listener from firing again.
            if(instructionIndex >= instructions.size()){
                nextInstructionTime = 9.9999999999E09;
            } else{
                nextInstructionTime = instructions.get(instructionIndex).getDelta_time();
            }
        }
    }

    //------------------------------------------
    List<PlaybackExercise.DataEntity.InstructionsEntity> instructions = null;
    /**
     * Makes the first position report align the index with wherever playback actually starts
     * before any instruction is acted on.
     */
    boolean firstProgressPending = true;
    /**
     * Index of the next instruction to act on. It only moves forward in the position listener and
     * is recomputed by seekToTime.
     */
    int instructionIndex = 0;
    /**
     * Number of loaded instructions, set by setupProgressListeners; while it is 0 the position
     * listener does nothing.
     */
    int instructionCount = 0;
    /**
     * Next trigger time in seconds, the same unit as delta_time. The large sentinel value means no
     * entry is left, or that processing stopped after an error.
     */
    double nextInstructionTime = 0;
    //设置回放的进度监听
    private void setupProgressListeners() {
        // Does nothing until instructions are loaded. Otherwise it records the count and first
        // trigger time and hooks seek and position callbacks into the player, so videoPlayerRef
        // must already be set.
        if(instructions == null)return;
        instructionCount = instructions.size();
        if(instructionCount >0){
            nextInstructionTime = instructions.get(0).getDelta_time();
        }
        L.debug("设置进度监听");
        //滚动条拖动监听器：把视频向左或者向右拖动的监听器
        ((SampleVideo) videoPlayerRef.get()).setSeekBarListener(new SampleVideo.onUserChangeSeekBarListener() {
            @Override
            public void onSeekTo(int second) {
                // Recomputes the index for the new position; seekToTime divides the value it
                // receives by 1000.
                seekToTime(second);
            }
        });
        ((SampleVideo) videoPlayerRef.get()).setPositionListener(new SampleVideo.MyPositionListertion(){
            @Override
            public void onPositionChanged(int position) {
                try {
                    // With no instructions loaded yet, nothing is checked.
                    if (instructionCount == 0) {
                        L.debug("guideNextTime是0，说明还没获取到");
                    }else{
                        // Runs once, on the first position report. Starting mid-video therefore
                        // skips the earlier instructions instead of firing them in a burst.
                        if (firstProgressPending) {
                            seekToTime(position);
                            firstProgressPending = false;
                        }

                        // Elapsed seconds use integer division and must be strictly past the
                        // trigger time. With a delta of 12, position 12999 gives 12, which does
                        // not fire, and 13000 gives 13, which does. Only one entry is handled per
                        // report, so entries with close times fire on successive reports.
                        if ((position / 1000) > nextInstructionTime) {
                            if(instructionIndex < instructionCount){
                                List<Object> instructionData = instructions.get(instructionIndex).getData();
                                if (instructionData == null) {
                                } else {
                                    String tagString = null;
                                    // Same rule as getInstructionTag: a tag is read only when the
                                    // data holds at least a tag and a payload.
                                    if (instructionData.size() >= 2) {
                                        tagString = (String) instructionData.get(0);
                                    }
                                    if (TextUtils.isEmpty(tagString)) {
                                    }else{

                                        if ("start broadcast".equals(tagString)) {           //开始上课
                                            L.debug("开始课程");
                                            // Returns to the empty fragment unless mode 0 is
                                            // already current.
                                            if (currentMode != 0) {
                                                showFragment(0);
                                            }
                                        } else if ("exercise".equals(tagString)) {// 题型   每个题型的模式
                                            L.debug("题型");
                                            // Gson deserializes untyped JSON objects as
                                            // LinkedTreeMap, so the payload is written back to
                                            // JSON and parsed again as Exercise.
                                            Object exerciseString = instructionData.get(1);
                                            String exerciseStringJson = GsonUtil.toJson(((LinkedTreeMap)exerciseString));
                                            L.debug("转成字符串：" + exerciseStringJson);
                                            currentExercise = GsonUtil.fromJson(exerciseStringJson, Exercise.class);//题型
                                            L.debug("exercise：" + currentExercise);
                                            if (currentExercise != null) {
                                                showExercise(currentExercise);
                                            }
                                        } else if ("start answer".equals(tagString)) {      //开始答题
                                            L.debug("开始回答");
                                            // The start-answer event carries the mode and exercise
                                            // set by the most recent exercise entry.
                                            onStartAnswer();

                                        } else if ("rank".equals(tagString)) {       //排名
                                            L.debug("排名");
                                            // The rank payload is a list. Wrapping it as the value
                                            // of a data field lets Gson fill Rank's data list; for
                                            // example, a list of three entries becomes an object
                                            // whose data holds those three.
                                            ArrayList dataEntities = (ArrayList) instructionData.get(1);
                                            String rankString = "{data:" + GsonUtil.toJson(dataEntities) + "}";

                                            L.debug("排名:" + rankString);
                                            Rank rank = GsonUtil.fromJson(rankString, Rank.class);
                                            showRanking(rank);
                                        } else if ("leaderboard".equals(tagString)) {       //总排名
                                            L.debug("总排行榜");
                                            ArrayList dataEntities1 = (ArrayList) instructionData.get(1);
                                            String rankString = "{data:" + GsonUtil.toJson(dataEntities1) + "}";

                                            L.debug("总排行榜:" + rankString);
                                            // Sets mode 3 and stores the parsed board before
                                            // showFragment(3) adds the rank fragment, so
                                            // getLeaderboard already returns it by then.
                                            currentMode = 3;
                                            leaderboard = GsonUtil.fromJson(rankString, Leaderboard.class);
                                            showFragment(3);
                                        } else if ("end broadcast".equals(tagString)) {   //结束课程
                                            // End broadcast only logs; the current fragment stays
                                            // on screen.
                                            L.debug("结束课程");
                                        }
                                    }
                                }

                                // Advances after every entry, tagged or not, then loads the
                                // next trigger time or the end value.
                                instructionIndex ++;

                                if(instructionIndex < instructionCount){
                                    nextInstructionTime = instructions.get(instructionIndex).getDelta_time();
                                }else{
                                    nextInstructionTime = 9.9999999999E09;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling an entry, such as a cast or parse failure, sets
                    // the sentinel. No later instruction is acted on until a seek recomputes the
                    // index.
                    nextInstructionTime = 9.9999999999E09;
                    e.printStackTrace();
                }

            }
        });
    }


    // 初始化标题栏
    private void initActionBar() {

        try {
            // Replaces the action bar content with a custom layout that fills the bar. If any step
            // throws, for example when getSupportActionBar returns null, the rest is skipped and
            // backButton and the header views stay null.
            actionBar = getSupportActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));//设置背景颜色透明
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
            actionBar.setDisplayHomeAsUpEnabled(false);//设置app icon不能作为返回键
            actionBar.setHomeButtonEnabled(true);
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            View actionView = LayoutInflater.from(this).inflate(
                    R.layout.view_custom_actionbar, null, false);
            actionBar.setCustomView(actionView, lp);

            // The custom view's parent is the Toolbar. Zeroing its content insets lets the custom
            // view span the full width.
            Toolbar parent = (Toolbar) actionView.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            backButton = actionView.findViewById(R.id.btn_back);
            hostNameView = (TextView) actionView.findViewById(R.id.host_name);
            memberCountView = (TextView) actionView
                    .findViewById(R.id.member_counts);
            // The back button goes through onBackPressed, so it opens the exit dialog rather than
            // closing the screen directly.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void placeholder() {

    }

    /**
     * 更改时间
     */
    public void addProgressOffset(int diff) {
        // Adds diff to progressOffset. Negative values lower it, and no range is enforced.
        progressOffset += diff;
    }


    //切换显示的题型
    private void showFragment(int mode) throws Exception {

        // currentMode is updated before any fragment work, so it reflects the requested mode even
        // if a later step throws.
        currentMode = mode;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animationsEnabled) {
            transaction.setCustomAnimations(R.anim.activity_in,R.anim.activity_out);
        }
        // removeFragments removes every cached fragment and nulls its field, so each switch
        // normally adds a new instance. The show branches below run only if that clearing stopped
        // early on an exception.
        removeFragments(transaction, mode);

        L.debug("显示题型：" + mode);
        // Mode codes map as follows: -2 not-live, 0 empty, 1 word voice, 2 sentence voice, 3 rank,
        // 4 answer, 5 spelling, 6 danmaku, 7 web view, 8 word, 9 video, 12 picture choice, 13 word
        // choice, 14 multiple choice, 15 vote, 16 match-them-up. Any other code, including 10 and
        // 11, shows the unknown fragment.
        switch (mode) {

            case -2:
                if (notLiveFragment == null) {
                    notLiveFragment = new ModelNotLiveFragment();
                    transaction.add(R.id.model_frame, notLiveFragment);
                } else {
                    transaction.show(notLiveFragment);
                }
                break;

            case 0:
                if (empty == null) {
                    empty = new ModelEmptyFragment();
                    transaction.add(R.id.model_frame, empty);
                } else {
                    transaction.show(empty);
                }
                break;

            case 1:
                if (wordVoice == null) {
                    wordVoice = ModelWordVoiceFragment.newInstance(0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, wordVoice);
                } else {
                    transaction.show(wordVoice);
                }
                break;

            case 2:
                if (sentenceVoice == null) {
                    sentenceVoice = ModelSentenceVoiceFragment.newInstance(0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, sentenceVoice);
                } else {
                    transaction.show(sentenceVoice);
                }
                break;

            case 3:

                if (rank == null) {

                    rank = RankFragment.newInstance(0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, rank);
                } else {
                    transaction.show(rank);
                }
                break;

            case 4:

                if (answer == null) {
                    answer = ModelAnswerFragment.newInstance(
                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, answer);
                } else {
                    transaction.show(answer);
                }
                break;

            case 5:

                if (spelling == null) {
                    spelling = ModelSpellingFragment.newInstance(
                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, spelling);
                } else {
                    transaction.show(spelling);
                }
                break;

            case 6:
                if (danmaku == null) {
                    danmaku = ModelDanmakuFragment.newInstance(
                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, danmaku);
                } else {
                    transaction.show(danmaku);
                }
                break;

            case 7:

                if (webView == null) {
                    webView = ModelWebViewFragment.newInstance(
                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, webView);
                } else {
                    transaction.show(webView);
                }
                break;
            case 8:

                if (word == null) {
                    word = ModelWordFragment.newInstance(
                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, word);
                } else {
                    transaction.show(word);
                }
                break;
            case 9:

                if (videoMode == null) {
                    videoMode = ModelVideoFragment.newInstance(
                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, videoMode);
                } else {
                    transaction.show(videoMode);
                }
                break;
            case 12:

                if (multPictureChoice == null) {
                    multPictureChoice = ModelMultPictureChoiceFragment.newInstance(
                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, multPictureChoice);
                } else {
                    transaction.show(multPictureChoice);
                }
                break;
            case 13:

                if (wordChoice == null) {
                    wordChoice = ModelWordChoiceFragment.newInstance(
                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, wordChoice);
                } else {
                    transaction.show(wordChoice);
                }
                break;
            case 14:

                if (multChoice == null) {
                    multChoice = ModelMultipleChoiceFragment.newInstance(
                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, multChoice);
                } else {
                    transaction.show(multChoice);
                }
                break;
            case 15:

                if (voteChoice == null) {
                    voteChoice = ModelVoteFragment.newInstance(
                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, voteChoice);
                } else {
                    transaction.show(voteChoice);
                }
                break;
            case 16:

                if (matchThemUp == null) {
                    matchThemUp = ModelMatchThemUpFragment.newInstance(
                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, matchThemUp);
                } else {
                    transaction.show(matchThemUp);
                }
                //新题型，显示等待弹出框
                showWaitDialog();
                break;
            default:

                if (unknown == null) {
                    unknown = ModelUnknowFragment.newInstance(

                            0,
                            Constants.RESULT_INVALID);
                    transaction.add(R.id.model_frame, unknown);
                } else {
                    transaction.show(unknown);
                }
                break;

        }
        // commitAllowingStateLoss lets the switch go through even after the activity state was
        // saved, at the cost that this change may be lost on restore.
        transaction.commitAllowingStateLoss();


    }

    private void removeFragments(FragmentTransaction transaction, int mode) {

        // Each cached fragment is removed in the transaction and also has onDestroy called
        // directly. All seventeen fields are then set to null.
        try {
            if (empty != null) {
                transaction.remove(empty);
                empty.onDestroy();
            }
            if (notLiveFragment != null) {
                transaction.remove(notLiveFragment);
                notLiveFragment.onDestroy();
            }
            if (unknown != null) {
                transaction.remove(unknown);
                unknown.onDestroy();
            }
            if (wordVoice != null) {
                transaction.remove(wordVoice);
                wordVoice.onDestroy();
            }
            if (sentenceVoice != null) {
                transaction.remove(sentenceVoice);
                sentenceVoice.onDestroy();
            }
            if (wordChoice != null) {
                transaction.remove(wordChoice);
                wordChoice.onDestroy();
            }
            if (answer != null) {
                transaction.remove(answer);
                answer.onDestroy();
            }
            if (rank != null) {
                transaction.remove(rank);
                rank.onDestroy();
            }
            if (spelling != null) {
                transaction.remove(spelling);
                spelling.onDestroy();
            }
            if (danmaku != null) {
                transaction.remove(danmaku);
                danmaku.onDestroy();
            }
            if (multChoice != null) {
                transaction.remove(multChoice);
                multChoice.onDestroy();
            }
            if (webView != null) {
                transaction.remove(webView);
                webView.onDestroy();
            }
            if (word != null) {
                transaction.remove(word);
                word.onDestroy();
            }
            if (videoMode != null) {
                videoMode.onDestroy();
                transaction.remove(videoMode);
            }
            if (multPictureChoice != null) {
                transaction.remove(multPictureChoice);
                multPictureChoice.onDestroy();
            }
            if (voteChoice != null) {
                transaction.remove(voteChoice);
                voteChoice.onDestroy();
            }
            if (matchThemUp != null) {
                transaction.remove(matchThemUp);
                matchThemUp.onDestroy();
            }

            // The fields are cleared only if every removal above succeeded. An exception skips
            // this block and leaves the old references set.
            empty = null;
            notLiveFragment = null;
            unknown = null;
            wordVoice = null;
            sentenceVoice = null;
            wordChoice = null;
            answer = null;
            rank = null;
            spelling = null;
            danmaku = null;
            multChoice = null;
            webView = null;
            word = null;
            videoMode = null;
            multPictureChoice = null;
            voteChoice = null;
            matchThemUp = null;
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    //显示等待弹出框
    public void showWaitDialog(){
        // Creates the dialog helper on first use, plays sound id 10 and shows the waiting dialog.
        // showFragment calls this for mode 16.
        if(dialogUtils == null){
            dialogUtils = new DialogUtils(this);
        }
        playSound(10);
        dialogUtils.showWaitingDialog();
    }
    //显示答案结果
    public void showAnswerResult(boolean status) {
        // Shows the result dialog for 3000 ms, with sound id 7 for a correct answer and 8
        // otherwise.
        getDialogUtils().showAnswerResult(status,3000);
        if(status){
            playSound(7);
        }else{
            playSound(8);
        }
    }

    /**
     * Lazily creates the shared dialog helper. showWaitDialog and onBackPressed create the same
     * field on their own.
     */
    DialogUtils getDialogUtils() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        return dialogUtils;
    }
    //显示结果
    public void showScore(int score) {

        L.debug("显示得分..." + score);
        // flag selects the dialog style by score band: below 60 is 1, 60 to 69 keeps the default
        // 2, 70 to 79 is 3, and 80 or more is 4. Example: a score of 75 plays sound id 3 with flag
        // 3, and 100 gives flag 4 and is shown as 99. Negative scores fall in the first band.
        int flag = 2;
        try {
            if(score < 60){
                playSound(4);
                flag = 1;
            }else if(score < 70) {
                playSound(2);
            }else if(score < 80){
                playSound(3);
                flag = 3;
            }else{
                playSound(0);
                flag = 4;
            }

            //满分时减一分
            if(score == 100){
                // Only exactly 100 is lowered; a score above 100 passes through unchanged.
                score = score - 1;
            }

            L.debug("flag:"+flag);
            /** 设置弹出框的样子 flag选择*/
            getDialogUtils().showScoreDialog(flag, score, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //显示排名
    public void showRanking(Rank rank) throws Exception {

        // A null rank, null data or an empty list shows nothing. Otherwise up to three rows are
        // filled in order, rows without an entry are made invisible, and animationUtils shows and
        // then hides the panel.
        if(rank == null){
            L.debug("rank排行榜为空");
            return;
        }

        List<Rank.DataEntity> dataEntities = rank.getData();
        if(dataEntities == null){
            L.debug("排行榜为空");
            return;
        }
        if (dataEntities.size() <= 0){
            L.debug("排行榜没数据，不显示");
            return;
        }
        // Entries beyond the third are ignored. Example: with two entries, rows one and two are
        // filled and row three is made invisible.
        int rankNum = dataEntities.size();
        String username = null;
        String photoUrl = null;

        if(rankNum >= 1){
            room_rank_one_line.setVisibility(View.VISIBLE);
            Rank.DataEntity dataEntity = dataEntities.get(0);
            username  = dataEntity.getUsername();
            ranking_one.setText(username);
            photoUrl = dataEntity.getProfile_image_url();

            // An empty image URL is replaced with a fixed non-empty string before the image is
            // loaded at 80 by 80.
            if(TextUtils.isEmpty(photoUrl)){
                photoUrl = "ddd";
            }
            PhotoUtil.displayUrlResized(ranking_one_iv,photoUrl,80,80);
            // The self-rank sound can play once per row, so it plays again if the user's name
            // appears in more than one row.
            playSelfRankEffect(username);
        }else{
            // INVISIBLE keeps the row's space, so the remaining rows do not shift.
            room_rank_one_line.setVisibility(View.INVISIBLE);
        }
        if(rankNum >= 2){
            room_rank_two_line.setVisibility(View.VISIBLE);
            Rank.DataEntity dataEntity = dataEntities.get(1);
            username  = dataEntity.getUsername();
            ranking_two.setText(username);
            photoUrl = dataEntity.getProfile_image_url();

            if(TextUtils.isEmpty(photoUrl)){
                photoUrl = "ddd";
            }
            PhotoUtil.displayUrlResized(ranking_two_iv,photoUrl,80,80);
            playSelfRankEffect(username);
        }else{
            room_rank_two_line.setVisibility(View.INVISIBLE);
        }
        if(rankNum >= 3){
            room_rank_three_line.setVisibility(View.VISIBLE);
            Rank.DataEntity dataEntity = dataEntities.get(2);
            username  = dataEntity.getUsername();
            ranking_three.setText(username);
            photoUrl = dataEntity.getProfile_image_url();

            if(TextUtils.isEmpty(photoUrl)){
                photoUrl = "ddd";
            }
            PhotoUtil.displayUrlResized(ranking_three_iv,photoUrl,80,80);
            playSelfRankEffect(username);
        }else{
            room_rank_three_line.setVisibility(View.INVISIBLE);
        }
        ranking_relative.setVisibility(View.VISIBLE);
        animationUtils.showThenHide(ranking_relative);
        L.debug("排名显示!!!!");
    }

    /**
     * Plays sound id 6 when the row's name equals the logged-in name. Without a current name
     * nothing happens; with one, a null row name throws NullPointerException to the caller.
     */
    private void playSelfRankEffect(String username) throws Exception {
        if(!TextUtils.isEmpty(currentUsername)){
            if(username.equals(currentUsername)){
                L.debug("有自己上榜，启动音效");
                playSound(6);
            }
        }
    }

    public void showExercise(final Exercise currentExercise) throws Exception {

        if (currentExercise != null) {
            // Constants.getLessonTypeCode maps the exercise type string to a mode. Modes 1, 2, 4
            // and 6 also request the record-audio permission after the fragment is switched.
            currentMode = Constants.getLessonTypeCode(currentExercise.getType());
            showFragment(currentMode);
            switch (currentMode) {
                case 1:
                case 2:
                case 4:
                case 6:
                    requestAudioPermission();
                    break;

            }
        }
    }

    public void onStartAnswer() throws Exception{

        L.debug("进入了MYMODE_ONE:" + currentMode);
        // The event is posted through the handler, so currentMode and currentExercise are read
        // when the runnable runs, not when onStartAnswer is called. A change in between sends the
        // newer values.
        handler.post(new Runnable() {
            @Override
            public void run() {
                L.debug("进入了run:" + currentMode);
                //直接发送
                EventManager.post(new ModelFragmentEvent(currentMode,currentExercise));
            }
        });


    }

    /**
     * Returns the exercise last set by an exercise entry or by setCurrentExercise, or null before
     * either has happened.
     */
    public Exercise getCurrentExercise() {
        if (currentExercise != null) {
            L.debug("获取当前题型：" + currentExercise.toString());
            return currentExercise;
        } else {
            L.i("题型是空的：");
            return null;
        }
    }

    public void setCurrentExercise(Exercise exercise) {
        try {
            // A null exercise returns to the empty fragment but keeps the previous
            // currentExercise. A new exercise replaces the current one only when the ids differ,
            // so receiving the same id again does not rebuild the fragment.
            if (exercise == null) {
                L.debug("题型为空");
                showFragment(0);
                return;
            }
            if (currentExercise != null) {
                if (currentExercise.getId() != exercise.getId()) {
                    L.debug("获取到的题型跟现有显示的题型不一致，替换");
                    currentExercise = exercise;
                    showExercise(currentExercise);
                }
            } else {
                currentExercise = exercise;
                showExercise(currentExercise);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The leaderboard parsed from the last leaderboard entry, or null before one has been reached.
     */
    public Leaderboard getLeaderboard() {
        return leaderboard;
    }



    
    //播发声音
    public void playSound(int id) {
        // soundUtils exists only after onPageSwitched runs, 300 ms after onCreate, and until
        // releaseResources nulls it. Calls outside that window throw NullPointerException.
        soundUtils.play(id);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(videoUrl)){
        }

    }

    @Override
    public void onDestroy() {
        // Teardown errors are only logged, so super.onDestroy still runs.
        try {
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    //back键盘响应
    @Override
    public void onBackPressed() {
        try {
            // Back opens the exit dialog when no dialog is showing, and dismisses a showing dialog
            // otherwise. It never calls super, so the screen closes only through the dialogs.
            if(dialogUtils == null){
                dialogUtils = new DialogUtils(this);
            }
            if(dialogUtils.isShowing()){
                // A showing dialog in state 2 is left in place; any other state is dismissed.
                if(dialogUtils.dialogState == 2){
                }else{
                    dialogUtils.dismiss();
                }
            }else {
                dialogUtils.showExitDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏statusbar
    public void hideStatusBar() {
        L.debug("hiddenStatus");
        setSystemUiHidden(true);
    }
    //显示statusbar
    public void showStatusBar() {
        L.debug("showStatus");
        setSystemUiHidden(false);
    }

    //自动隐藏顶部视图
    public void autoHideTopView() {
        // Hides only while the action bar is showing, so repeated calls do nothing.
        if (actionBar.isShowing()) {
            L.debug("setHiddenTopView");
            setSystemUiHidden(true);
        }
    }

    //设置系统ui的隐藏
    public void setSystemUiHidden(boolean flag) {
        // Hiding ORs the fullscreen, hide-navigation and both immersive flags into the current
        // visibility, hides the action bar and sets the player's bottom bar to animated. Showing
        // clears exactly those four bits and reverses the other two steps; all other bits keep
        // their values.
        View decorView = getWindow().getDecorView();
        int uiVisibility = decorView.getSystemUiVisibility();
        int flagToToggle = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int newUiOptions;
        if (flag) {
            newUiOptions = uiVisibility | flagToToggle;
            // videoPlayerRef must still hold the player here; after releaseResources it is null.
            actionBar.hide();
            ((SampleVideo) videoPlayerRef.get()).setBottomBarAnimated(true);
        } else {
            newUiOptions = uiVisibility & ~flagToToggle;
            actionBar.show();
            ((SampleVideo) videoPlayerRef.get()).setBottomBarAnimated(false);
        }
        L.debug("newUiOptions:" + newUiOptions);
        decorView.setSystemUiVisibility(newUiOptions);
    }

    //显示隐藏的naviga
    public void showTopViewIfHidden() {
        if (!actionBar.isShowing()) {
            L.debug("setShowTopView");
            setSystemUiHidden(false);
        }
    }

    //切换顶部视图的显示与隐藏
    public void toggleTopView() {
        // Flips between the hidden and shown states based on whether the action bar is currently
        // showing.
        if (actionBar.isShowing()) {
            autoHideTopView();
        } else {
            showTopViewIfHidden();
        }
    }


    private void requestAudioPermission() {

        // Requests RECORD_AUDIO with request code 1, the value the generated proxy maps to the
        // granted and denied handlers below. The result returns through
        // onRequestPermissionsResult.
        MPermissions.requestPermissions(this, REQUEST_AUDIO_PERMISSION, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result to the annotated handlers before the framework's
        // default handling runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUEST_AUDIO_PERMISSION)
    public void onAudioPermissionGranted() {

    }

    /**
     * A denial only shows a tip toast; the exercise fragment stays on screen.
     */
    @PermissionDenied(REQUEST_AUDIO_PERMISSION)
    public void onAudioPermissionDenied() {
        showToastAuto(getString(R.string.room_audio_tip));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        L.debug("playbackactivity; onStop");

    }

    /**
     * Calls onDestroy on the cached fragments that are set and drops the fragment manager. It
     * clears CurLiveInfo and releases the player, all GSY players, the sound and dialog helpers
     * and the pending handler callbacks, then calls finish(). onDestroy calls it, and its null
     * checks let it run after a partial setup.
     */
    public void releaseResources() {
        if (empty != null) {
            empty.onDestroy();
        }
        if (notLiveFragment != null) {
            notLiveFragment.onDestroy();
        }
        if (unknown != null) {
            unknown.onDestroy();
        }
        if (wordVoice != null) {
            wordVoice.onDestroy();
        }
        if (sentenceVoice != null) {
            sentenceVoice.onDestroy();
        }
        if (wordChoice != null) {
            wordChoice.onDestroy();
        }
        if (rank != null) {
            rank.onDestroy();
        }
        if (spelling != null) {
            spelling.onDestroy();
        }
        if (danmaku != null) {
            danmaku.onDestroy();
        }
        if (multChoice != null) {
            multChoice.onDestroy();
        }
        if (webView != null) {
            webView.onDestroy();
        }
        if (word != null) {
            word.onDestroy();
        }
        if (videoMode != null) {
            videoMode.onDestroy();
        }
        if (multPictureChoice != null) {
            multPictureChoice.onDestroy();
        }
        if (voteChoice != null) {
            voteChoice.onDestroy();
        }
        if (matchThemUp != null) {
            matchThemUp.onDestroy();
        }
        if (fragmentManager != null) {
            fragmentManager = null;
        }
        CurLiveInfo.cleanDatas();
        // The player and its context are released before the reference is cleared. If the view was
        // already collected, the reference is left as it is and only releaseAllVideos runs.
        if (videoPlayerRef != null) {
            if (videoPlayerRef.get() != null) {
                L.debug("销毁了播放器");
                ((SampleVideo) videoPlayerRef.get()).release();
                ((SampleVideo) videoPlayerRef.get()).releaseContext();
                videoPlayerRef.clear();
                videoPlayerRef = null;
            }
        }
        GSYVideoPlayer.releaseAllVideos();
        animationUtils = null;
        if (actionBar != null) {
            actionBar = null;
        }

        if (soundUtils != null) {
            soundUtils.release();
            soundUtils = null;
        }
        if (dialogUtils != null) {
            dialogUtils.release();
            dialogUtils = null;
        }
        if (loginResponse != null) {
            loginResponse = null;
        }
        if (handler != null) {
            // Removing all callbacks cancels the pending top-view hide and any queued start-answer
            // post before the handler is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        L.debug("全部销毁成功");
        finish();
    }
}

/*
 * Runs a live classroom screen: before class it loops a preview video playlist, and once live it
 * starts a video engine, subscribes to the room's Action Cable channel and swaps a question
 * fragment into model_frame as server messages arrive. Incoming messages are parsed with
 * JsonToBean by event type and replayed on the main handler after 0 or 500 ms, depending on type,
 * to update the exercise, ranking, member count, chat, likes and votes. Outgoing comments, likes
 * and video-chat answers all go through sendRoomMessage on the same subscription. Shared state
 * lives in CurLiveInfo and the application object, and onRoomFinished tears down fragments,
 * subscription, players and handler before finishing.
 */
package com.dorvilia.talkpallive.views;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.agora.VideoView;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MeFragmentEvent;
import com.dorvilia.talkpallive.event.ModelAllSpeakFragmentEvent;
import com.dorvilia.talkpallive.event.ModelFragmentEvent;
import com.dorvilia.talkpallive.event.ModelPollEvent;
import com.dorvilia.talkpallive.im.actioncable.ActionCableException;
import com.dorvilia.talkpallive.im.actioncable.Channel;
import com.dorvilia.talkpallive.im.actioncable.Consumer;
import com.dorvilia.talkpallive.im.actioncable.Subscription;
import com.dorvilia.talkpallive.model.Broadcast;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.EmojiBean;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.Leaderboard;
import com.dorvilia.talkpallive.model.MyMessage;
import com.dorvilia.talkpallive.model.Rank;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.VoteBean;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.presenters.RoomFragHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.CacheUtils;
import com.dorvilia.talkpallive.utils.ClickFilter;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.utils.JsonToBean;
import com.dorvilia.talkpallive.utils.KeyboardUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.utils.SoundUtils;
import com.dorvilia.talkpallive.utils.StatusBarUtil;
import com.dorvilia.talkpallive.utils.TimeUtils;
import com.dorvilia.talkpallive.views.customviews.live.AgoraLive;
import com.dorvilia.talkpallive.views.customviews.live.BaseLive;
import com.dorvilia.talkpallive.views.customviews.mediaplayer.SampleVideo;
import com.dorvilia.talkpallive.views.customviews.room.LikeView;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;
import com.dorvilia.talkpallive.views.fragments.ModelAnswerFragment;
import com.dorvilia.talkpallive.views.fragments.ModelDanmakuFragment;
import com.dorvilia.talkpallive.views.fragments.ModelEmptyFragment;
import com.dorvilia.talkpallive.views.fragments.ModelMatchThemUpFragment;
import com.dorvilia.talkpallive.views.fragments.ModelMultPictureChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelMultipleChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelNotLiveFragment;
import com.dorvilia.talkpallive.views.fragments.ModelReadAndThinkFragment;
import com.dorvilia.talkpallive.views.fragments.ModelScratchOffFragment;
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

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 直播教室
 */
public class RoomFragActivity extends BaseRoomFragActivity {

    /**
     * Room id read once from CurLiveInfo in onCreate; used for the channel subscription, question
     * and member-count loading, and visit event parameters.
     */
    private int roomNum;
    /**
     * Current user's name from the login response; compared against senders so the user's own chat
     * lines and emojis are not shown twice. Stays null if there was no login response.
     */
    private String myUsername;

    private View backButton;
    private TextView hostNameView, memberCountView;

    private int counter;
    private Rank rank;
    private Exercise exercise;
    private Leaderboard leaderboard;
    private AnimationUtils animationUtils;
    private Subscription subscription;
    private ActionBar actionBar;
    private DialogUtils dialogUtils;
    private RoomFragHelper roomFragHelper;
    private SVProgressHUD progressHud;
    private BaseLive liveView;
    SoundUtils soundUtils;
    /**
     * True until the first initLiveRoom call finishes its one-time join, loading and one-on-one
     * setup; later calls, such as on a live-start message, skip that part.
     */
    private boolean firstEnter = true;

    //视频教室
    private int playIndex;//视频播放标识
    /**
     * playIndex is the next playlist position to play; playlistSize caches the size of the
     * playlist last read in playNextVideo.
     */
    private int playlistSize;
    /**
     * Weak reference to the preview SampleVideo, set only when the room starts out not live;
     * releaseVideoPlayer clears and nulls it, and playNextVideo does nothing while it is null.
     */
    WeakReference videoPlayerRef;

    //home题型
    FragmentManager fragmentManager;
    @BindView(R.id.framelayout) View framelayout;
    /**
     * Each fragment field from here holds the single instance for one question mode;
     * removeAllFragments nulls every one of them on each switch, so at most one is alive at a
     * time.
     */
    ModelEmptyFragment emptyFragment;
    ModelNotLiveFragment notLiveFragment;
    ModelUnknowFragment unknownFragment;
    ModelWordVoiceFragment wordVoiceFragment;
    ModelSentenceVoiceFragment sentenceVoiceFragment;
    RankFragment rankFragment;
    ModelAnswerFragment answerFragment;
    ModelMultPictureChoiceFragment multPictureChoiceFragment;
    ModelWordChoiceFragment wordChoiceFragment;
    ModelSpellingFragment spellingFragment;
    ModelDanmakuFragment danmakuFragment;
    ModelMultipleChoiceFragment multipleChoiceFragment;
    ModelWebViewFragment webViewFragment;
    ModelWordFragment wordFragment;
    ModelVideoFragment videoFragment;
    ModelVoteFragment voteFragment;
    ModelMatchThemUpFragment matchFragment;

    ModelReadAndThinkFragment readAndThinkFragment;
    ModelScratchOffFragment scratchOffFragment;
    @BindView(R.id.room_likeview) LikeView room_likeview;
    @BindView(R.id.roomTipPanlTV) TextView roomTipPanlTV;
    @BindView(R.id.roomTipPanlPlayer) View roomTipPanlPlayer;
    @BindView(R.id.room_message_line) View room_message_line;
    @BindView(R.id.room_message_img) ImageView room_message_img;
    @BindView(R.id.room_message_btn) Button room_message_btn;
    @BindView(R.id.room_message_edit) EditText room_message_edit;
    @BindView(R.id.roomMessageRelative) RelativeLayout roomMessageRelative;
    @BindView(R.id.room_parent) RelativeLayout room_parent;
    @BindView(R.id.room_agora) VideoView room_agora;

    @BindView(R.id.roomMessageLinear) LinearLayout roomMessageLinear;
    @BindView(R.id.hearder_layout) View hearder_layout;


    @BindView(R.id.ranking_relative) View ranking_relative;
    @BindView(R.id.ranking_one) TextView ranking_one;
    @BindView(R.id.ranking_one_iv) SimpleDraweeView ranking_one_iv;
    @BindView(R.id.ranking_two) TextView ranking_two;
    @BindView(R.id.ranking_two_iv) SimpleDraweeView ranking_two_iv;
    @BindView(R.id.ranking_three) TextView ranking_three;
    @BindView(R.id.ranking_three_iv) SimpleDraweeView ranking_three_iv;

    @BindView(R.id.room_rank_one_line) View room_rank_one_line;
    @BindView(R.id.room_rank_two_line) View room_rank_two_line;
    @BindView(R.id.room_rank_three_line) View room_rank_three_line;


    /**
     * Mode code of the fragment on screen, from Constants.getLessonTypeCode or forced to 3 by a
     * leaderboard message; mode 6 blocks sending comments, and postModelEvent forwards it to the
     * fragments.
     */
    public int currentMode = 0;


    /**
     * Main-thread handler created with the activity, used for delayed startup work and for
     * replaying channel messages. onRoomFinished clears its callbacks and nulls it; the message
     * callback makes a new one if it finds it null.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start time for the debug log that reports how long onCreate took.
        long m = System.currentTimeMillis();
        // Keeps the screen awake and lays content out behind the system bars before the layout is
        // inflated.
        keepScreenOn();  //不锁屏
        applyImmersiveUi();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_room_frag);
        ButterKnife.bind(this);

        // Header height is two thirds of the screen width, divided first in integers: width 1080
        // gives 1080/3*2 = 720, width 1000 gives 333*2 = 666.
        int width1 = getWindowManager().getDefaultDisplay().getWidth();
        int height1 = width1 / 3 * 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height1);
        hearder_layout.setLayoutParams(layoutParams);

        // The fragment manager and room number must be set before setupRoomState, which shows the
        // first fragment and records visit events with roomNum.
        fragmentManager = getSupportFragmentManager();
        roomNum = CurLiveInfo.getRoomNum();

        // initActionBar must run before initViews, which writes the lecture title into the
        // hostNameView created there.
        initActionBar();
        initUser();
        initViews();
        setupRoomState();

        // The channel connection is deferred by 300 ms and skipped if the activity is already
        // finishing by then; the else branch connects at once when no handler exists.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        enterRoom();
                    }
                }
            }, 300);
        } else {
            enterRoom();
        }

        long n = System.currentTimeMillis();
        L.debug("程序运行时间： " + (n - m) + "ms");
        // Status bar transparency is applied after the content view and action bar are set up.
        StatusBarUtil.applyTransparent(this);
    }

    @Override
    public int getStatusBarColor() {
        // Black is the status bar color reported to the base activity.
        return getResources().getColor(R.color.black);
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    /**
     * 获取当前用户信息
     */
    private void initUser() {
        // AnimationUtils is needed by showRanking to show and hide the ranking panel;
        // onRoomFinished drops it.
        animationUtils = new AnimationUtils();
        // loginResponse is inherited and may be null, in which case myUsername stays null and the
        // chat handler re-reads the login response when it needs the name.
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        if (loginResponse != null) {
            myUsername = loginResponse.getData().getUsername();
        }
    }

    // ======================================================================
    // ACTIONBAR STUFF
    // ======================================================================

    private void initActionBar() {
        try {
            // Any exception here, such as a missing support action bar, is caught and only
            // printed, leaving backButton, hostNameView and memberCountView unset.
            actionBar = getSupportActionBar();
            // Both bar backgrounds use #50000000, black with alpha 0x50 (about 31 percent
            // opacity), the same color applyImmersiveUi gives the system bars.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(true);

            // 使用自定义的ActionBar
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                       ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Only the custom view is shown: home, up and title display are turned off, so
            // view_custom_actionbar is all the bar shows.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            View view = LayoutInflater.from(this).inflate(R.layout.view_custom_actionbar, null, false);
            // The cast below assumes the custom view's parent is a Toolbar; zeroing its content
            // insets lets the custom view reach both edges.
            actionBar.setCustomView(view, params);
            ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);

            backButton = view.findViewById(R.id.btn_back);
            hostNameView = (TextView) view.findViewById(R.id.host_name);
            memberCountView = (TextView) view.findViewById(R.id.member_counts);
            // The member count is hidden when the cached IS_SHOW_NUM_IN_ROOM value is absent or
            // equals NO_SHOW_NUM; any other stored value shows it.
            String show_num_in_room = CacheUtils.getInstance()
                                                .getString("IS_SHOW_NUM_IN_ROOM", "NO_SHOW_NUM");
            if (show_num_in_room.equals("NO_SHOW_NUM")) {
                memberCountView.setVisibility(View.GONE);   //不显示房间人数
            } else {
                memberCountView.setVisibility(View.VISIBLE);    //显示房间人数
            }

            // The back button goes through onBackPressed, so it dismisses an open dialog or shows
            // the exit dialog instead of finishing directly.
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

    /**
     * onRoomFinished releases fragments, the subscription, players and the handler before the base
     * class is destroyed.
     */
    @Override public void onDestroy() {
        // 清除数据
        onRoomFinished();
        super.onDestroy();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied every time the window regains focus, for example after a dialog closes, so the
        // layout flags are set again.
        if (hasFocus) {
            applyImmersiveUi();
        }
    }

    public void applyImmersiveUi() {
        // Status and navigation bar colors can only be set from Lollipop (API 21) on, so older
        // versions get just the layout flags that let content draw behind the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            L.debug("系统  >=LOLLIPOP");
            Window window = getWindow();
            View decorView = window.getDecorView();
            // Existing flags are OR-ed in rather than replaced, so fullscreen and hide-navigation
            // flags set by setImmersiveUi are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


            window.setStatusBarColor(Color.parseColor("#50000000"));
            window.setNavigationBarColor(Color.parseColor("#50000000"));
        } else {
            L.debug("系统  <  LOLLIPOP");
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                          );
        }
    }

    public void enterRoom() {
        // Checks isFinishing because it runs from the delayed startup runnable and can also be
        // called directly.
        if (!isFinishing()) {
            connectRoomChannel(roomNum);
            // SoundUtils is created after the channel subscription; setCurrentStep also creates
            // one lazily if a sound is needed earlier.
            soundUtils = new SoundUtils(RoomFragActivity.this, -1);
            L.debug("\n" + "准备跳往直播间" + "\n" + "\n" +
                              "getHostID = " + CurLiveInfo.getHostID() + "\n" +
                              "setHostName = " + CurLiveInfo.getHostName() + "\n" +
                              "setHostAvator = " + CurLiveInfo.getHostAvator() + "\n" +
                              "setDiamondDate = " + CurLiveInfo.getDiamondDate() + "\n" +
                              "setIsLive = " + CurLiveInfo.isLive() + "\n" +
                              "setLesson_id = " + CurLiveInfo.getLesson_id() + "\n" +
                              "setClassTime = " + CurLiveInfo.getClassTime() + "\n" +
                              "setRoomNum = " + CurLiveInfo.getRoomNum() + "\n" +
                              "setAdmires = " + CurLiveInfo.getAdmires() + "\n" +
                              "setCoursesTitle = " + CurLiveInfo.getCoursesTitle() + "\n" +
                              "setDescription = " + CurLiveInfo.getDescription() + "\n" +
                              "setLecture_title = " + CurLiveInfo.getLecture_title());
        }
    }

    private void initViews() {
        //初始化点赞数量
        int like_num = 0;
        // The like view starts with zero diamonds.
        playLikeAnimation(like_num);
        hostNameView.setVisibility(View.VISIBLE);
        // The title field shows the lecture title from CurLiveInfo.
        hostNameView.setText(CurLiveInfo.getLecture_title());

        //隐藏Action Bar
        if (handler != null) {
            // The action bar and system bars hide themselves after 3000 ms unless the activity is
            // finishing; autoHideUi does nothing if the bar is already hidden.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        autoHideUi();
                    }
                }
            }, 3000);
        }

        room_message_edit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The send button is enabled, with its active background, only while the input holds
            // text; clearing the field after a send turns it off again.
            @Override public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    room_message_btn.setEnabled(true);
                    room_message_btn.setBackgroundResource(R.drawable.btn_send_bg);
                } else {
                    room_message_btn.setEnabled(false);
                    room_message_btn.setBackgroundResource(R.drawable.btn_send_bg_disable);
                }

            }
        });
    }

    private void setupRoomState() {
        // Chooses preview or live mode from CurLiveInfo.isLive(); the expired check below runs in
        // both cases, and any exception, including one from startPlaylist, is only printed.
        try {
            //判断是否开始直播
            if (!CurLiveInfo.isLive()) {
                //没有开始直播，展示课前预告视频
                visitEventsUtils.recordEvent("41", visitEventsUtils.buildRoomParam(roomNum + ""));
                // Not live: records visit event 41, keeps a weak reference to the preview player,
                // shows its panel, hides the tip text and shows the not-live fragment (mode -2)
                // before the first preview video plays.
                videoPlayerRef = new WeakReference<>((SampleVideo) findViewById(R.id.room_gsy_player));
                roomTipPanlPlayer.setVisibility(View.VISIBLE);
                onPageSwitched();
                showFragmentForType(-2);
                //开始暖场动画
                startPlaylist();
            } else {
                //正在直播，进入房间
                initLiveRoom();
            }
            // An expired course still gets its preview or live setup first; the expired status
            // dialog is then shown on top.
            if (CurLiveInfo.isCannotLive()) {
                //课程已过期
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils(this);
                }
                dialogUtils.showStatusDialog("expired", "课程");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //进入直播间，进行准备
    private void initLiveRoom() {
        // Records visit event 42; while the preview panel is still visible it is hidden and the
        // preview player released, so it cannot keep playing under the live video.
        visitEventsUtils.recordEvent("42", visitEventsUtils.buildRoomParam(roomNum + ""));
        if (roomTipPanlPlayer != null && roomTipPanlPlayer.getVisibility() != View.GONE) {
            roomTipPanlPlayer.setVisibility(View.GONE);

            L.debug("开始销毁预告视频");

            releaseVideoPlayer();
        }

        // The live view is built and its engine started only once; an AgoraLive is created only
        // when isOpenTXVideo() is false.
        if (liveView == null) {
            if (!CurLiveInfo.isOpenTXVideo()) {
                liveView = new AgoraLive(this, room_agora);
            }
            liveView.startEngine();
        }

        // One-time work: join the channel, show the loading tip, load the current question and
        // member count through RoomFragHelper, and in one-on-one rooms either start the camera
        // permission flow for the owner or tell other users they can only watch.
        if (firstEnter) {
            L.debug("第一次链接房间");
            liveView.joinChannel();
            //显示直播加载提示
            if (roomTipPanlTV != null) {
                roomTipPanlTV.setText(getString(R.string.room_init_tip));
                roomTipPanlTV.setVisibility(View.VISIBLE);
            }
            //拉取题目
            if (roomFragHelper == null) {
                roomFragHelper = new RoomFragHelper(this);
            }
            roomFragHelper.loadQuestion(roomNum + "");
            roomFragHelper.loadRoomCount(roomNum + "");
            //点对点的，判断当前的直播的房间是不是属于自己的
            if (CurLiveInfo.isOneOnOne()){
                if (CurLiveInfo.isMyRoom()) {
                    //自己的教室
                    handleVideoChatChoice(1);//上麦
                } else {
                    showToastAuto("这个教室不是你的，所以你只能看，不能答题");
                }
            }
            // Cleared so that a later call, for example from a live-start message, repeats only
            // the engine and preview-release steps.
            firstEnter = false;

        }

        L.debug("initRoom结束");
    }

    //进行预告视频开始播放，等待直播开始
    private void startPlaylist() throws Exception {
        // Plays the first item; each later item needs another call to playNextVideo.
        playNextVideo();
    }

    //播放课前预告视频
    public void playNextVideo() {
        try {
            // Does nothing once releaseVideoPlayer has nulled the reference, so calls after the
            // room goes live are ignored.
            if (videoPlayerRef != null) {


                L.debug("开始播放视频");

                List<String> playlists = CurLiveInfo.getPlaylist();
                // A null or empty playlist sets the player up with an empty URL instead of playing
                // anything.
                if (playlists != null) {
                    playlistSize = playlists.size();

                    if (playlistSize == 0) {
                        L.debug("没有视频");
                        ((SampleVideo) videoPlayerRef.get()).setUp("", false, "");
                    } else {
                        L.debug("playIndex = " + playIndex + " playlists = " + playlistSize);
                        // Wrap-around: with 3 videos playIndex reaches 3 on the fourth call. If
                        // still not live and the class-start dialog was shown, the method returns
                        // without playing and playIndex stays 3, so the next call checks again;
                        // otherwise playIndex goes back to 0.
                        if (playIndex >= playlistSize) { //播放完所有视频
                            L.debug("播放完了");
                            //播放完了一遍，要判断是否已经开始课程
                            if (!CurLiveInfo.isLive()) {
                                L.debug("还没有开始直播");
                                //暖场动画完成之后还没有开始直播，需要提示一下
                                if (showClassStartDialog()) {
                                    L.debug("弹出提醒");
                                    return;
                                } else {
                                    L.debug("不用弹窗提醒");
                                    playIndex = 0; //重置
                                }
                            } else {
                                L.debug("开始直播了");
                                playIndex = 0;
                            }
                        }


                        // The item at playIndex is loaded into the player first; clickStartIcon is
                        // triggered 600 ms later, but only if the activity is still running and
                        // the reference still exists.
                        String item = playlists.get(playIndex);
                        L.debug("视频播放:" + item);


                        ((SampleVideo) videoPlayerRef.get()).setUp(item, false, "");
                        //延迟点击播放
                        WeakReference handlerReference = new WeakReference(new Handler());
                        Handler delayHandler = (Handler) handlerReference.get();
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && videoPlayerRef != null) {
                                    ((SampleVideo) videoPlayerRef.get()).clickStartIcon();
                                }
                            }
                        }, 600);

                        // The index advances right after scheduling, so each call plays one item
                        // and the next call moves to the one after it.
                        playIndex += 1;
                    }
                } else {
                    L.debug("没有视频");
                    ((SampleVideo) videoPlayerRef.get()).setUp("", false, "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void releaseVideoPlayer() {

        // All GSY players are released first, then the referenced preview player and its context;
        // the reference is cleared and nulled so playNextVideo and onRoomFinished skip it
        // afterwards.
        GSYVideoPlayer.releaseAllVideos();
        if (videoPlayerRef != null && videoPlayerRef.get() != null) {
            ((SampleVideo) videoPlayerRef.get()).release();
            ((SampleVideo) videoPlayerRef.get()).releaseContext();
            videoPlayerRef.clear();
            videoPlayerRef = null;
        }

        // The keep-screen-on flag is set again once the preview player is gone.
        keepScreenOn();
    }

    //点对点模式上麦
    public void startLive(String host) {
        // These four one-on-one hooks each pass the host string to one BaseLive method; liveView
        // must already exist (built in initLiveRoom), or they throw NullPointerException.
        liveView.onWarning(host);
    }

    //点对点模式下麦
    public void stopLive(String host) {
        liveView.onError(host);
    }

    //点对点模式切后台
    public void pauseLive(String host) {
        liveView.onLocalInfo(host);
    }

    //点对点模式，进入前台
    public void resumeLive(String host) {
        liveView.onRemoteInfo(host);
    }

    @Override public void onPageSwitched() {
        // Hides the tip text if the view is bound; setupRoomState calls this before showing the
        // not-live fragment.
        if (roomTipPanlTV != null) {
            roomTipPanlTV.setVisibility(View.GONE);
        }
    }

    /**
     * 提示评论
     */
    public void showCommentTip() {
        // Used when a live-end message arrives: puts the comment prompt in the tip panel and opens
        // the comment dialog, creating DialogUtils on demand.
        roomTipPanlTV.setText(getString(R.string.room_comment));
        roomTipPanlTV.setVisibility(View.VISIBLE);
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        dialogUtils.showCommentDialog();
    }

    @Override public void onStop() {
        super.onStop();
    }


    public void hideRoomTip() {
        if (roomTipPanlTV.getVisibility() != View.GONE) {
            roomTipPanlTV.setVisibility(View.GONE);
        }
    }

    @Override public void setRoomLoading(boolean showLoading) {
        // Passes the loading flag on to the like view's diamond area.
        room_likeview.setMydiamondRelative(showLoading);
    }

    boolean showClassStartDialog() {
        // Returns true only when the class time falls on today and the start-time dialog was
        // shown; playNextVideo then stops looping the preview.
        boolean showClassStartDialog = false;
        String getClassTime = DateUtils.formatDateMinute(CurLiveInfo.getClassTime());
        L.debug("getClassTime = " + getClassTime);
        if (!TextUtils.isEmpty(getClassTime)) {
            // The formatted class time is split by position: everything but its last five
            // characters, trimmed, is converted to millis and compared with today's date in
            // millis.
            long vipDate = TimeUtils.toMillis(getClassTime.substring(0, getClassTime.length() - 5)
                                                  .trim());
            long nowDate = TimeUtils.toMillis(DateUtils.getTodayDate());
            L.trace("开始时间： vipDate = " + vipDate + "\n" + "nowDate = " + nowDate);
            // The dates must match exactly; any other day, or an empty formatted time, returns
            // false and the preview loops again.
            if (nowDate == vipDate) {
                // The last five characters of the formatted time are shown as the start time in
                // the dialog.
                String time = getClassTime.substring(getClassTime.length() - 5);
                L.trace("开始时间：time = " + time);
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils(this);
                }
                dialogUtils.showImageDialog(getResources().getDrawable(R.mipmap.foreshow_pai),
                              getString(R.string.class_live_time, time),
                              getString(R.string.class_live_desc));

                showClassStartDialog = true;
            }
        }
        return showClassStartDialog;
    }

    /**
     * 切换actionBar 状态（显示，隐藏）
     */
    @OnClick(R.id.roomTipPanlTV) void clickRoomTipPanl() {
        // Tapping the tip text shows or hides the action bar and system bars together.
        toggleUi();
    }

    @OnClick(R.id.room_message_img) public void room_message_img() {
        // Toggles the chat input: when visible, hideMessageInput closes it and returns to
        // immersive mode; otherwise the panel opens, the system bars show but the action bar is
        // hidden, and ModelAllSpeakFragmentEvent is posted.
        if (roomMessageRelative.getVisibility() == View.VISIBLE) {
            hideMessageInput();
        } else {
            roomMessageRelative.setVisibility(View.VISIBLE);
            showUi();
            actionBar.hide();
            EventManager.post(new ModelAllSpeakFragmentEvent());
        }

    }

    public void hideMessageInput() {
        // Hides the input panel and keyboard, then goes back to immersive mode.
        setLeaderboardVisible(true);
        hideUi();
    }

    @Override public void setLeaderboardVisible(boolean leaderboardVisible) {
        // The input panel is always hidden; the keyboard is hidden only when true is passed.
        if (roomMessageRelative.getVisibility() == View.VISIBLE) {
            roomMessageRelative.setVisibility(View.GONE);
        }
        if (leaderboardVisible) {
            KeyboardUtils.hideKeyboard(this);
        }
    }


    /**
     * 发评论
     **/
    @OnClick(R.id.room_message_btn) void room_message_btn() {
        try {
            // In mode 6 comments are refused with a toast; otherwise ClickFilter rejects taps that
            // come too fast and shows an error toast.
            if (currentMode == 6) { //自由聊天阶段
                showToastAuto(getString(R.string.freetalkstatu));
            } else if (!ClickFilter.isFastClick()) {
                String content = room_message_edit.getText()
                                                  .toString();
                if (!TextUtils.isEmpty(content)) {
                    // Text over 40 characters is cut to 39 plus "...": a 45-character comment is
                    // sent as 42 characters. On success the field is cleared, the button disabled
                    // and the input hidden.
                    if (copyAssetToFile("speak", content.length() > 40 ? (content.substring(0, 39) +
                            "...") : content)) {
                        showToastAuto(getString(R.string.roomMsgSendSuccess));
                        room_message_edit.setText("");
                        room_message_btn.setEnabled(false);
                        hideMessageInput();
                    } else {
                        // ClickFilter's last click time is set back to 0 after a failed send,
                        // undoing the timing of this tap.
                        ClickFilter.lastClickTime = 0L;
                    }
                }
            } else {
                showToastAuto(getString(R.string.roomMsgSendError));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //领取点赞次数
    public void collectBonusChest() {
        // Shows the reward dialog (arguments 10 and 3000) and plays sound 13 before the server
        // call, so neither waits for the response.
        new DialogUtils(this).showRewardDialog(10, 3000);
        if (soundUtils != null) {
            soundUtils.play(13);
        }
        // On success the Me fragment gets an update event with code 2 and the message notice is
        // dismissed; a failure is only logged.
        netServer.postBonusesChest(new BaseCallBackListener<Object>() {
            @Override public void onSuccess(Object o) {
                super.onSuccess(o);
                L.verbose("收集派点宝石成功");
                EventManager.post(new MeFragmentEvent(2, "update pal point"));
                PluginNotice.getInstance()
                            .dismissMessageNotice(RoomFragActivity.this);
            }

            @Override public void onError(@NonNull Throwable throwable) {
                super.onError(throwable);
                L.info("收集派点宝石失败");
            }
        });

    }

    //显示点赞动画，来了几个点几个赞
    public void playLikeAnimation(int count) {
        room_likeview.addDiamonds(count);
    }

    /**
     * Set by question messages: false when the new exercise has the same id as the previous one,
     * true otherwise; it keeps that value until the next question message.
     */
    private boolean needsAnimation;

    private void showFragmentForType(int mode) {
        if (fragmentManager != null) {
            // Builds one transaction that removes every existing question fragment and adds the
            // one for mode; the enter and exit animations are used only while needsAnimation is
            // true.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (needsAnimation) {
                transaction.setCustomAnimations(R.anim.activity_in, R.anim.activity_out);
            }

            // removeAllFragments nulls every fragment field, so each case below creates a new
            // instance and adds it to model_frame.
            removeAllFragments(transaction, mode);

            L.debug("显示题型：" + mode);
            switch (mode) {

                // Mode -2 is the preview view and 0 the empty-question view; the other cases
                // follow codes from Constants.getLessonTypeCode, and codes without a case, such as
                // 10 or 11, fall to the unknown fragment.
                case -2: //预告动画时显示的视图
                    if (notLiveFragment == null) {
                        notLiveFragment = new ModelNotLiveFragment();

                        transaction.add(R.id.model_frame, notLiveFragment);
                    } else {
                        transaction.show(notLiveFragment);
                    }
                    break;
                case 0: //题目为空时显示的视图
                    if (emptyFragment == null) {
                        emptyFragment = new ModelEmptyFragment();

                        transaction.add(R.id.model_frame, emptyFragment);
                    } else {
                        transaction.show(emptyFragment);
                    }
                    break;
                case 1: //单词语音
                    if (wordVoiceFragment == null) {
                        wordVoiceFragment = ModelWordVoiceFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, wordVoiceFragment);
                    } else {
                        transaction.show(wordVoiceFragment);
                    }
                    break;
                case 2: //语音翻译题
                    if (sentenceVoiceFragment == null) {
                        sentenceVoiceFragment = ModelSentenceVoiceFragment.newInstance(0,
                                                                                       Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, sentenceVoiceFragment);
                    } else {
                        transaction.show(sentenceVoiceFragment);
                    }
                    break;

                case 3: //排行榜
                    if (rankFragment == null) {
                        rankFragment = RankFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, rankFragment);
                    } else {
                        transaction.show(rankFragment);
                    }
                    break;

                case 4: //填空或者听录
                    if (answerFragment == null) {
                        answerFragment = ModelAnswerFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, answerFragment);
                    } else {
                        transaction.show(answerFragment);
                    }
                    break;

                case 5: //拼写
                    if (spellingFragment == null) {
                        spellingFragment = ModelSpellingFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, spellingFragment);
                    } else {
                        transaction.show(spellingFragment);
                    }
                    break;

                case 6: //自由聊天阶段
                    if (danmakuFragment == null) {
                        danmakuFragment = ModelDanmakuFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, danmakuFragment);
                    } else {
                        transaction.show(danmakuFragment);
                    }
                    break;

                case 7: //webview阶段
                    if (webViewFragment == null) {
                        webViewFragment = ModelWebViewFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, webViewFragment);
                    } else {
                        transaction.show(webViewFragment);
                    }
                    break;

                case 8: //词汇
                    if (wordFragment == null) {
                        wordFragment = ModelWordFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, wordFragment);
                    } else {
                        transaction.show(wordFragment);
                    }
                    break;

                case 9: //视频授课
                    if (videoFragment == null) {
                        videoFragment = ModelVideoFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, videoFragment);
                    } else {
                        transaction.show(videoFragment);
                    }
                    break;
                case 12: //多图多选
                    if (multPictureChoiceFragment == null) {
                        multPictureChoiceFragment = ModelMultPictureChoiceFragment.newInstance(0,
                                                                                               Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, multPictureChoiceFragment);
                    } else {
                        transaction.show(multPictureChoiceFragment);
                    }
                    break;
                case 13: //单词问答题
                    if (wordChoiceFragment == null) {
                        wordChoiceFragment = ModelWordChoiceFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, wordChoiceFragment);
                    } else {
                        transaction.show(wordChoiceFragment);
                    }
                    break;
                case 14: //多选
                    if (multipleChoiceFragment == null) {
                        multipleChoiceFragment = ModelMultipleChoiceFragment.newInstance(0,
                                                                                         Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, multipleChoiceFragment);
                    } else {
                        transaction.show(multipleChoiceFragment);
                    }
                    break;
                case 15: //投票
                    if (voteFragment == null) {
                        voteFragment = ModelVoteFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, voteFragment);
                    } else {
                        transaction.show(voteFragment);
                    }
                    break;
                case 16: //连线
                    if (matchFragment == null) {
                        matchFragment = ModelMatchThemUpFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, matchFragment);
                    } else {
                        transaction.show(matchFragment);
                    }
                    // Mode 16 also opens the wait dialog, which plays sound 10.
                    showWaitDialog();
                    break;

                case 17: //阅读与思考
                    if (readAndThinkFragment == null) {
                        readAndThinkFragment = ModelReadAndThinkFragment.newInstance(0,
                                                                                     Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, readAndThinkFragment);
                    } else {
                        transaction.show(readAndThinkFragment);
                    }
                    break;

                case 18: //刮刮卡
                    if (scratchOffFragment == null) {
                        scratchOffFragment = ModelScratchOffFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, scratchOffFragment);
                    } else {
                        transaction.show(scratchOffFragment);
                    }
                    break;

                default: //未知阶段
                    if (unknownFragment == null) {
                        unknownFragment = ModelUnknowFragment.newInstance(0, Constants.RESULT_NOT_FOUND);

                        transaction.add(R.id.model_frame, unknownFragment);
                    } else {
                        transaction.show(unknownFragment);
                    }
                    break;

            }

            // commitAllowingStateLoss lets the swap go through even after the activity state was
            // saved, for example when a message arrives in the background; the change is then not
            // part of the saved state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Removes every non-null question fragment within the caller's transaction, calls its
     * onDestroy directly, and then nulls all nineteen fragment fields, so no instance is reused.
     */
    private void removeAllFragments(FragmentTransaction transaction, int mode) {
        if (transaction != null) {
            if (scratchOffFragment != null) {
                transaction.remove(scratchOffFragment);
                scratchOffFragment.onDestroy();
            }

            if (readAndThinkFragment != null) {
                transaction.remove(readAndThinkFragment);
                readAndThinkFragment.onDestroy();
            }

            if (emptyFragment != null) {
                transaction.remove(emptyFragment);
                emptyFragment.onDestroy();
            }

            if (notLiveFragment != null) {
                transaction.remove(notLiveFragment);
                notLiveFragment.onDestroy();
            }

            if (unknownFragment != null) {
                transaction.remove(unknownFragment);
                unknownFragment.onDestroy();
            }

            if (wordVoiceFragment != null) {
                transaction.remove(wordVoiceFragment);
                wordVoiceFragment.onDestroy();
            }

            if (sentenceVoiceFragment != null) {
                transaction.remove(sentenceVoiceFragment);
                sentenceVoiceFragment.onDestroy();
            }

            if (multPictureChoiceFragment != null) {
                transaction.remove(multPictureChoiceFragment);
                multPictureChoiceFragment.onDestroy();
            }

            if (wordChoiceFragment != null) {
                transaction.remove(wordChoiceFragment);
                wordChoiceFragment.onDestroy();
            }

            if (answerFragment != null) {
                transaction.remove(answerFragment);
                answerFragment.onDestroy();
            }

            if (rankFragment != null) {
                transaction.remove(rankFragment);
                rankFragment.onDestroy();
            }

            if (spellingFragment != null) {
                transaction.remove(spellingFragment);
                spellingFragment.onDestroy();
            }

            if (danmakuFragment != null) {
                transaction.remove(danmakuFragment);
                danmakuFragment.onDestroy();
            }
            if (multipleChoiceFragment != null) {
                transaction.remove(multipleChoiceFragment);
                multipleChoiceFragment.onDestroy();
            }

            if (webViewFragment != null) {
                transaction.remove(webViewFragment);
                webViewFragment.onDestroy();
            }

            if (wordFragment != null) {
                transaction.remove(wordFragment);
                wordFragment.onDestroy();
            }

            if (videoFragment != null) {
                videoFragment.onDestroy();
                transaction.remove(videoFragment);
            }

            if (voteFragment != null) {
                transaction.remove(voteFragment);
                voteFragment.onDestroy();
            }

            if (matchFragment != null) {
                transaction.remove(matchFragment);
                matchFragment.onDestroy();
            }

            emptyFragment = null;
            notLiveFragment = null;
            scratchOffFragment = null;
            readAndThinkFragment = null;
            unknownFragment = null;
            wordVoiceFragment = null;
            sentenceVoiceFragment = null;
            multPictureChoiceFragment = null;
            wordChoiceFragment = null;
            answerFragment = null;
            rankFragment = null;
            spellingFragment = null;
            danmakuFragment = null;
            multipleChoiceFragment = null;

            webViewFragment = null;
            wordFragment = null;
            videoFragment = null;
            voteFragment = null;
            matchFragment = null;

        }

    }

    // 显示题目
    public void showExercise(Exercise exercise) {
        // A null exercise is ignored. The type string is mapped to a mode code, the matching
        // fragment is shown, and modes 1, 2, 4 and 6 also request microphone permission with
        // request code 1.
        if (exercise != null) {
            currentMode = Constants.getLessonTypeCode(exercise.getType());
            //直接按照题型消息的type显示
            showFragmentForType(currentMode);
            switch (currentMode) {
                case 1:
                case 2:
                case 4:
                case 6:
                    requestAudioPermission();
                    break;
                default:
                    break;

            }
        }
    }

    public void postModelEvent() throws Exception {
        L.debug("进入了MYMODE_ONE:" + currentMode);
        // Closes the chat input when the edit field is visible, so it does not cover the question.
        if (room_message_edit.getVisibility() == View.VISIBLE) {
            L.debug("此时聊天框是显示的，要隐藏掉，让学生好好回答题目");
            hideMessageInput();
        }

        // Posted through the handler, so subscribers get the event after the current message
        // finishes; currentMode and exercise are read when the runnable runs, not when it is
        // posted.
        handler.post(new Runnable() {
            @Override public void run() {
                L.debug("进入了run:" + currentMode);
                EventManager.post(new ModelFragmentEvent(currentMode, exercise));
            }
        });
    }

    @Override public void setAudioEnabled(boolean enabled) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        // Shows the record dialog for 3000 ms and plays sound 7 when recording starts or 8 when it
        // ends.
        dialogUtils.showRecordDialog(enabled, 3000);
        if (enabled) {
            setCurrentStep(7);//开始录音
        } else {
            setCurrentStep(8); //完成录音
        }
    }


    @Override public void setVideoEnabled(boolean enableVideo) {
        if (liveView != null) {
            liveView.muteLocalAudio(enableVideo);
        }
    }

    public void showWaitDialog() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        setCurrentStep(10);
        dialogUtils.showWaitDialog();
    }

    @Override public void showRankAt(int score) {
        // Maps the score to a dialog flag and a sound: below 60 gives flag 1 and sound 4, 60 to 69
        // keeps flag 2 with sound 2, 70 to 79 gives flag 3 with sound 3, and 80 or more flag 4
        // with sound 0. For example, 65 gives flag 2.
        int flag = 2;
        L.debug("显示得分..." + score);
        try {
            if (score < 60) {
                flag = 1;
                setCurrentStep(4);
            } else if (score < 70) {
                setCurrentStep(2);
            } else if (score < 80) {
                setCurrentStep(3);
                flag = 3;
            } else {
                setCurrentStep(0);
                flag = 4;
            }
            // A perfect 100 is shown as 99; the flag is already set, so it still gets flag 4.
            if (score == 100) {
                score--;
            }

            L.debug("flag:" + flag);
            if (dialogUtils == null) {
                dialogUtils = new DialogUtils(this);
            }
            dialogUtils.showScoreDialog(flag, score, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns the exercise last stored by a question message or updateExercise; null before the
     * first one.
     */
    @Override public Exercise getExercise() {

        return exercise;
    }

    //设置当前题目
    public void updateExercise(Exercise newExercise) {
        // A null exercise shows the empty fragment but keeps the stored one; a new exercise is
        // stored and shown only when none is stored yet or its id differs, so reloading the same
        // question changes nothing.
        if (newExercise == null){
            L.debug("题型为空");
            showFragmentForType(0);
        }else {
            if (exercise != null) {

                if(exercise.getId() != newExercise.getId()){
                    L.debug("获取到的题型跟现有显示的题型不一致，替换");
                    exercise = newExercise;
                    showExercise(exercise);
                }
            }else {
                exercise = newExercise;
                showExercise(exercise);
            }

        }

    }

    /**
     * Set only by leaderboard messages (type 5); null before the first one arrives.
     */
    @Override
    public Leaderboard getLeaderboard() {

        return leaderboard;
    }

    /**
     * 连接教室管道
     */
    public void connectRoomChannel(final int roomId) {
        try {
            // When the room is not marked connected, the cable is connected from scratch if there
            // is no consumer or no connection, and the existing connection is reopened otherwise.
            if (!TalkpalApplication.getInstance().isRoomConnected()) {
                Consumer consumer = TalkpalApplication.getInstance().getConsumer();
                if (consumer == null) {
                    TalkpalApplication.getInstance().connectCable();
                } else if (consumer.getConnection() == null) {
                    TalkpalApplication.getInstance().connectCable();
                } else {
                    consumer.getConnection()
                            .reopen();
                }
            }
            // Subscribes to RoomChannel with room_id as an Integer; the subscription is kept for
            // sending and for removal in unsubscribeRoom.
            Channel channel = new Channel("RoomChannel");
            channel.addParam("room_id", Integer.valueOf(roomId));
            L.debug("roomId:" + roomId);
            subscription = TalkpalApplication.getInstance()
                                             .getConsumer()
                                             .getSubscriptions()
                                             .create(channel);
            // A successful subscription resets the application's reconnect counter and marks the
            // room connected, the flag sendRoomMessage checks before sending; a rejection clears
            // that flag.
            subscription.onConnected(new Subscription.ConnectedCallback() {
                @Override public void call() {
                    L.info("房间连接成功");
                    TalkpalApplication.getInstance().setReconnectCount(0);
                    TalkpalApplication.getInstance().setRoomConnected(true);
                }
            })
                        .onRejected(new Subscription.RejectedCallback() {
                            @Override public void call() {
                                L.info("房间onRejected");
                                TalkpalApplication.getInstance().setRoomConnected(false);
                            }
                        })
                        .onReceived(new Subscription.ReceivedCallback() {
                            @Override public void call(final JsonElement data) {
                                L.info("房间接收到服务器返回的信息1111---" + data.toString());


                                // Every message is dropped while the course cannot go live.
                                if (CurLiveInfo.isCannotLive()) {
                                    L.debug("不允许直播" + "isCannotLive");

                                } else {
                                    try {
                                        // Messages are replayed after 500 ms by default; live
                                        // start (9) and live end (10) use 0, as do types 3, 4, 6,
                                        // 7, 13 and 14 once the room is live.
                                        int delay = 500;
                                        final int eventType = JsonToBean.getEventType(data);
                                        // A live-start message sets the live flag by whether its
                                        // lesson id equals the current lesson; a broadcast for
                                        // another lesson marks the room not live.
                                        if (eventType == 9) { //收到教室开始直播的通知
                                            Broadcast broadcast = JsonToBean.parseBroadcast(data);
                                            if (broadcast != null) { //收到直播开始信号
                                                L.debug("收到开始直播的消息，直播的房间id为：" + broadcast.getLesson_id() + "-----" +
                                                                  CurLiveInfo.getLesson_id());
                                                if (CurLiveInfo.getLesson_id() ==
                                                        broadcast.getLesson_id()) {
                                                    L.debug("老师已经开始直播了");
                                                    CurLiveInfo.setIsLive(true);
                                                } else {
                                                    CurLiveInfo.setIsLive(false);
                                                }
                                            }
                                            delay = 0;
                                        }
                                        if (eventType == 10) {
                                            delay = 0;
                                        }

                                        // Apart from that update, nothing is handled while not
                                        // live: a question (type 0) arriving before the live-start
                                        // message is dropped.
                                        if (!CurLiveInfo.isLive()) {
                                            L.debug("收到消息，但不是直播状态，所以不执行");
                                        } else {
                                            if (eventType == 6 ||
                                                    eventType == 3 ||
                                                    eventType == 4 ||
                                                    eventType == 7 ||
                                                    eventType == 13 ||
                                                    eventType == 14) {
                                                delay = 0;
                                            }

                                            //处理消息
                                            if (handler == null) {
                                                // Recreated here if onRoomFinished has already
                                                // nulled it.
                                                handler = new Handler();
                                            }

                                            final int finalDelay = delay;
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {

                                                        // The runnable re-checks isFinishing, then adds a
                                                        // star view for every message type before
                                                        // dispatching on it; an exception inside is printed
                                                        // and the message dropped.
                                                        if (!isFinishing()) {
                                                            if (room_likeview != null) {
                                                                room_likeview.tryAddStarView();
                                                            }


                                                            switch (eventType) {
                                                                case -1:
                                                                    // Type -1 carries a text message; the server text
                                                                    // "Not enough pal points" is replaced by a localized
                                                                    // string, and any other text is shown as it is.
                                                                    String data1 = JsonToBean.parseMessageText(
                                                                            data);
                                                                    if (data1 != null) {
                                                                        if ("Not enough pal points".equals(
                                                                                data1)) {
                                                                            showToastAuto(
                                                                                    getString(R.string.palpnum));
                                                                        } else {
                                                                            showToastAuto(data1);
                                                                        }

                                                                    }
                                                                    break;
                                                                case 0:
                                                                    // Type 0 is a question: its id is compared with the
                                                                    // previous one (-1 if none) to decide whether the
                                                                    // fragment switch is animated. A null parse result
                                                                    // clears the stored exercise and shows nothing.
                                                                    int oldId = -1;
                                                                    if (exercise != null) {
                                                                        oldId = exercise.getId();
                                                                    }
                                                                    exercise = JsonToBean.parseExercise(
                                                                            data);
                                                                    if (exercise != null) {
                                                                        if (exercise.getId() ==
                                                                                oldId) {
                                                                            needsAnimation = false;
                                                                        } else {
                                                                            needsAnimation = true;
                                                                        }
                                                                        showExercise(exercise);
                                                                    }
                                                                    // Stops any animation still running on the ranking
                                                                    // panel.
                                                                    ranking_relative.clearAnimation();
                                                                    break;
                                                                case 1:
                                                                    // Type 1 parses the ranking and shows its top three.
                                                                    rank = JsonToBean.parseRank(
                                                                            data);
                                                                    showRanking(rank);
                                                                    break;
                                                                // Type 2 forwards the current mode and exercise to
                                                                // the fragments, except in one-on-one rooms owned by
                                                                // someone else, where the user only gets a toast.
                                                                case 2: //显示上麦下麦按钮
                                                                    //判断是否是一对一
                                                                    if (CurLiveInfo.isOneOnOne()){
                                                                        if (CurLiveInfo.isMyRoom()){//我自己的教室
                                                                            postModelEvent();
                                                                        }else {
                                                                            showToastAuto("这个教室不是你的，所以你只能看，不能答题");
                                                                        }
                                                                    }else {//房间广播
                                                                        postModelEvent();
                                                                    }
                                                                    break;
                                                                case 3:
                                                                    // Type 3 adds a member and type 4 removes one, never
                                                                    // going below 1: a count of 0 becomes 1 on join, and
                                                                    // a count of 1 stays 1 on leave.
                                                                    int count = CurLiveInfo.getMembers() + 1;
                                                                    if (count < 1) {
                                                                        count = 1;
                                                                    }
                                                                    CurLiveInfo.setMembers(count);
                                                                    setMemberCount(count);
                                                                    break;
                                                                case 4:
                                                                    int members = CurLiveInfo.getMembers();
                                                                    if (members > 1) {
                                                                        CurLiveInfo.setMembers(
                                                                                members - 1);
                                                                        setMemberCount(CurLiveInfo.getMembers());
                                                                    }
                                                                    break;
                                                                case 5:
                                                                    // Type 5 stores the leaderboard, which
                                                                    // getLeaderboard exposes, and shows the rank
                                                                    // fragment as mode 3.
                                                                    currentMode = 3;
                                                                    leaderboard = JsonToBean.parseLeaderboard(
                                                                            data);
                                                                    showFragmentForType(3);
                                                                    break;
                                                                case 6:
                                                                    // Type 6 is a chat line: lines whose sender name
                                                                    // equals the host name are logged, and lines from
                                                                    // anyone but the current user are posted to the
                                                                    // fragments as event 1001 with the text
                                                                    // "username:content".
                                                                    MyMessage message = JsonToBean.parseMyMessage(
                                                                            data);

                                                                    String username = message.getData()
                                                                                             .getSent_by()
                                                                                             .getUsername();
                                                                    L.debug("username  " + username +
                                                                                      "---" +
                                                                                      CurLiveInfo.getHostName());
                                                                    if (username.equals(
                                                                            CurLiveInfo.getHostName())) {
                                                                        logMessageContent(
                                                                                message.getData()
                                                                                       .getContent());
                                                                    }
                                                                    String myname = myUsername;
                                                                    if (!TextUtils.isEmpty(
                                                                            username)) {
                                                                        if (TextUtils.isEmpty(
                                                                                myname)) {
                                                                            // If myUsername was never set, the login response is
                                                                            // re-read and its username used for the self check.
                                                                            if (loginResponse == null) {
                                                                                loginResponse = TalkpalApplication.getInstance()
                                                                                                      .getLoginResponse();
                                                                            }

                                                                            myname = loginResponse.getData()
                                                                                      .getUsername();
                                                                        }
                                                                        String content = message.getData()
                                                                                                .getContent();

                                                                        if (!username.equals(
                                                                                myname)) {
                                                                            EventManager.post(
                                                                                    new ModelFragmentEvent(
                                                                                            1001,
                                                                                            username +
                                                                                                    ":" +
                                                                                                    content));
                                                                        }

                                                                    }

                                                                    break;

                                                                case 9: //收到教室开始直播的通知，进行直播间初始化
                                                                    L.debug(
                                                                            "收到直播开始：" + "进行直播间初始化");
                                                                    // Type 9 schedules the pal point reward on the like
                                                                    // view and runs initLiveRoom, which releases the
                                                                    // preview player and, on its first call, joins the
                                                                    // live channel.
                                                                    if (room_likeview != null) {
                                                                        room_likeview.scheduleAddPalPoint();
                                                                    }
                                                                    initLiveRoom();
                                                                    break;
                                                                case 10:
                                                                    //退出房间，并且隐藏评论输入框
                                                                    if (liveView != null) {
                                                                        // Type 10 leaves the live room with false, marks the
                                                                        // room not live, asks for a comment and closes the
                                                                        // chat input.
                                                                        liveView.leaveRoom(
                                                                                false);
                                                                    }
                                                                    CurLiveInfo.setIsLive(
                                                                            false);
                                                                    showCommentTip();
                                                                    hideMessageInput();
                                                                    break;
                                                                case 11:
                                                                    //收到邀请上麦
                                                                    L.debug("邀请上麦");
                                                                    // Type 11 opens the invitation dialog; type 12 stops
                                                                    // broadcasting if a live view exists.
                                                                    refreshRoomUi();
                                                                    break;
                                                                case 12:
                                                                    if (liveView != null) {
                                                                        liveView.stopBroadcast();
                                                                    }
                                                                    break;
                                                                case 13:
                                                                    //显示点赞表情
                                                                    UserInfoBean userInfo = JsonToBean.parseUserInfo(
                                                                            data);
                                                                    // Type 13 shows an emoji from another user; the
                                                                    // user's own emojis are skipped because sendLike
                                                                    // already showed them, and ClickFilter.isTooFrequent
                                                                    // limits how often one is shown.
                                                                    EmojiBean bean = JsonToBean.parseEmojiBean(
                                                                            data);
                                                                    if (userInfo != null) {

                                                                        String usernameEmoji = userInfo.getData()
                                                                                                       .getUsername();
                                                                        if (!usernameEmoji.equals(myUsername)
                                                                                && !TextUtils.isEmpty(usernameEmoji)
                                                                                && !ClickFilter.isTooFrequent()) {
                                                                            L.debug(
                                                                                    "显示点赞");
                                                                            showLikeFromUser(
                                                                                    usernameEmoji,
                                                                                    bean.getId());
                                                                        }
                                                                    }
                                                                    break;
                                                                case 14:
                                                                    //处理投票的消息
                                                                    UserInfoBean userInfoEnd = JsonToBean.parseUserInfo(
                                                                            data);
                                                                    // Type 14 posts the vote answer as a poll event when
                                                                    // both a user name and a vote are present.
                                                                    VoteBean vote = JsonToBean.parseVoteBean(
                                                                            data);
                                                                    if (userInfoEnd != null) {
                                                                        String uname = userInfoEnd.getData()
                                                                                                  .getUsername();

                                                                        if (!TextUtils.isEmpty(
                                                                                uname) && vote != null) {
                                                                            L.debug(
                                                                                    "显示点赞");
                                                                            postPollEvent(
                                                                                    uname,
                                                                                    vote.getAnswer());
                                                                        }
                                                                    }
                                                                    break;
                                                                default:
                                                                    break;
                                                            }


                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, finalDelay);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                        .onDisconnected(new Subscription.DisconnectedCallback() {
                            // Disconnection and failure are only logged; the room-connected flag
                            // is left as it is.
                            @Override public void call() {
                                L.info("房间onDisconnected");

                            }
                        })
                        .onFailed(new Subscription.FailedCallback() {
                            @Override public void call(ActionCableException throwable) {
                                L.info("房间onFailed");

                            }
                        });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void unsubscribeRoom() {
        try {
            // Removes the subscription from the consumer's list when both exist; the field itself
            // keeps its value.
            if (subscription != null) {
                Consumer consumer = TalkpalApplication.getInstance().getConsumer();
                if (consumer != null) {
                    consumer.getSubscriptions()
                            .remove(subscription);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setMemberCount(int count) {
        // Counts below 1 are shown as 1.
        if (count < 1) {
            count = 1;
        }
        if (memberCountView != null) {
            memberCountView.setText(count + "");
        }
    }

    public void showRanking(Rank rank) throws Exception {

        // Skipped in one-on-one rooms and for a null rank. Each of the first three entries fills
        // its row and rows past the list size become invisible: two entries show rows one and two
        // and hide row three.
        if (!CurLiveInfo.isOneOnOne() && rank != null){//点对点的不能显示排行榜
            List<Rank.DataEntity> listRanking = rank.getData();
            if (listRanking == null) {
                L.debug("排行榜为空");
            } else {
                int size = listRanking.size();
                if (listRanking.size() <= 0) {
                    L.debug("排行榜没数据，不显示");
                } else {

                    if (size >= 1) {
                        room_rank_one_line.setVisibility(View.VISIBLE);
                        Rank.DataEntity dataEntity = listRanking.get(0);
                        String rankingName = dataEntity.getUsername();
                        ranking_one.setText(rankingName);

                        String avatarUrl = dataEntity.getProfile_image_url();
                        if (TextUtils.isEmpty(avatarUrl)) {
                            // An empty avatar URL is swapped for a fixed non-empty string before
                            // the image is loaded at 80 by 80.
                            avatarUrl = "ddd";
                        }
                        PhotoUtil.displayUrlResized(ranking_one_iv, avatarUrl, 80, 80);
                        checkSelfOnRank(rankingName);
                    } else {
                        room_rank_one_line.setVisibility(View.INVISIBLE);
                    }

                    if (size >= 2) {

                        room_rank_two_line.setVisibility(View.VISIBLE);
                        Rank.DataEntity dataEntity = listRanking.get(1);
                        String rankingName = dataEntity.getUsername();
                        ranking_two.setText(rankingName);
                        String avatarUrl = dataEntity.getProfile_image_url();
                        if (TextUtils.isEmpty(avatarUrl)) {
                            avatarUrl = "ddd";
                        }
                        PhotoUtil.displayUrlResized(ranking_two_iv, avatarUrl, 80, 80);
                        checkSelfOnRank(rankingName);
                    } else {
                        room_rank_two_line.setVisibility(View.INVISIBLE);
                    }

                    if (size >= 3) {
                        room_rank_three_line.setVisibility(View.VISIBLE);
                        Rank.DataEntity dataEntity = listRanking.get(2);
                        String rankingName = dataEntity.getUsername();
                        ranking_three.setText(rankingName);
                        String avatarUrl = dataEntity.getProfile_image_url();
                        if (TextUtils.isEmpty(avatarUrl)) {
                            avatarUrl = "ddd";
                        }
                        PhotoUtil.displayUrlResized(ranking_three_iv, avatarUrl, 80, 80);
                        checkSelfOnRank(rankingName);
                    } else {
                        room_rank_three_line.setVisibility(View.INVISIBLE);
                    }

                    // The panel is made visible and AnimationUtils shows it and then hides it
                    // again.
                    ranking_relative.setVisibility(View.VISIBLE);
                    animationUtils.showThenHide(ranking_relative);
                }
            }

        }

    }

    /**
     * Plays sound 6 when a ranked name equals the current user's name; nothing happens while
     * myUsername is empty.
     */
    private void checkSelfOnRank(String name) throws Exception {
        if (!TextUtils.isEmpty(myUsername)) {
            if (name.equals(myUsername)) {//有自己
                L.debug("有自己上榜，启动音效");
                setCurrentStep(6);
            }
        }
    }

    private void logMessageContent(String content) {
        L.debug("content:" + content);
    }

    public void handleVideoChatChoice(int choice) {
        L.debug("用户选择上麦结果：" + choice);
        // Choice 1 asks for camera and microphone permission with request code 2, and the result
        // decides accept or reject; any other choice sends reject_video_chat and pauses the live
        // view.
        if (choice == 1) {
            requestCameraPermission();
        } else {
            copyAssetToFile("reject_video_chat", "");
            if (liveView != null) {
                liveView.onPause();
            }
        }
    }



    // ======================================================================
    // ACTION CABLE
    // ======================================================================

    public boolean sendRoomMessage(String action, String message, int emojiId, String vote) {
        boolean result;
        // Sends only while the application marks the room connected; otherwise it starts a cable
        // reconnect, shows an error toast and returns false, and the message is not kept for
        // later.
        if (TalkpalApplication.getInstance().isRoomConnected()) {
            JsonObject data = new JsonObject();
            // Empty fields are left out of the payload, and emojiId -1 means no id: a like carries
            // only id, a comment only message.
            if (!TextUtils.isEmpty(message)) {
                data.addProperty("message", message);
            }
            if (!TextUtils.isEmpty(vote)) {
                data.addProperty("choice", vote);
            }
            if (emojiId != -1) {
                data.addProperty("id", Integer.valueOf(emojiId));
            }
            subscription.perform(action, data);
            result = true;
        } else {
            TalkpalApplication.getInstance().connectCable();
            showToastAuto(getString(R.string.room_senderror));
            result = false;
        }
        return result;
    }

    /**
     * 发送评论信息
     */
    @Override
    public boolean copyAssetToFile(String action, String content) {
        // Sends content under the given action with no emoji or vote and returns whether it was
        // sent.
        return sendRoomMessage(action, content, -1, null);
    }

    /**
     * 发送点赞
     */

    public void sendLike(int emojiId) {
        L.debug("点赞：" + roomNum);
        // The like is shown locally at once because emoji messages from this user are skipped in
        // the channel handler; the like view's click count is then updated.
        sendRoomMessage("emoji", null, emojiId, null);
        showLikeFromUser(myUsername, emojiId);
        room_likeview.changeClickNum(false);
    }

    /**
     * 显示点赞
     */
    private void showLikeFromUser(String name, int emojiYype) {


        room_likeview.showLikeEmoji(name, emojiYype);
    }

    private void postPollEvent(String uname, String answer) {
        // Only the answer goes into the poll event; the user name is just logged.
        L.debug("统计：" + uname + "  vote:" + answer);
        EventManager.post(new ModelPollEvent(answer));
    }

    @Override public void setCurrentStep(int currentStep) {
        // Plays the sound for the step code, creating SoundUtils on demand if enterRoom has not
        // run yet.
        if (soundUtils == null) {
            soundUtils = new SoundUtils(this, -1);
        }
        soundUtils.play(currentStep);
    }

    /**
     * 模态对话框
     */
    @Override public void onBackPressed() {

        // Back closes an open dialog unless its dialogState is 2, in which case the dialog stays;
        // with no dialog showing it opens the exit dialog.
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        if (dialogUtils.isShowing()) {

            if (dialogUtils.dialogState != 2) {
                dialogUtils.dismiss();
            }
        } else {
            dialogUtils.showExitDialog();
        }
    }

    public void stopLiveSession() {

        releaseOrLeaveRoom();
    }

    private void releaseOrLeaveRoom() {
        // With a live view, leaveRoom(true) handles leaving; without one, onRoomFinished releases
        // everything and finishes at once.
        if (liveView != null) {
            liveView.leaveRoom(true);
        } else {
            onRoomFinished();
        }
    }

    //显示邀请上麦弹窗
    @Override public void refreshRoomUi() {
        L.debug("正在邀请你上麦");
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        // The invite dialog shows the host's avatar and name from CurLiveInfo.
        dialogUtils.showInviteDialog(CurLiveInfo.getHostAvator(), CurLiveInfo.getHostName());

    }

    public void reportLessonEvent(int type, String content) {
        //反馈错误
        L.debug("lesson_id:--" + CurLiveInfo.getLesson_id() + "---" + type + "---" + content);
        if (roomFragHelper == null) {
            roomFragHelper = new RoomFragHelper(this);
        }
        // Lesson id, type and content are sent as strings; the helper is created on demand, as in
        // initLiveRoom.
        roomFragHelper.submitFeedback(CurLiveInfo.getLesson_id() + "", type + "", content);
    }

    public void showFeedbackState(int type) {
        // Type 0 creates the progress HUD and shows the submitting status; 1 and -1 show success
        // or error only if a HUD already exists.
        if (type == 0) {
            if (progressHud == null) {
                progressHud = new SVProgressHUD(this);
            }
            progressHud.showWithStatus(getString(R.string.feedback_commit));
        }
        if (type == 1) {
            if (progressHud != null) {
                progressHud.showSuccessWithStatus(getString(R.string.room_thankfeedback));
            }
        }
        if (type == -1) {
            if (progressHud != null) {
                progressHud.showErrorWithStatus(getString(R.string.room_feedback_error));
            }
        }
    }

    public void hideUi() {
        setImmersiveUi(true);
    }

    public void showUi() {
        setImmersiveUi(false);
    }

    /**
     * autoHideUi and autoShowUi act only when the action bar is in the opposite state, so toggleUi
     * always flips between the two.
     */
    public void autoHideUi() {
        if (actionBar.isShowing()) {
            setImmersiveUi(true);
        }
    }

    public void autoShowUi() {
        if (!actionBar.isShowing()) {
            setImmersiveUi(false);
        }
    }

    public void toggleUi() {
        if (actionBar.isShowing()) {
            autoHideUi();
        } else {
            autoShowUi();
        }
    }

    public void setImmersiveUi(boolean isImmersive) {
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // Immersive mode sets fullscreen, hide-navigation and both immersive flags and hides the
        // action bar; with the sticky flag a swipe shows the bars only for a moment. Leaving it
        // clears the same four flags and shows the bar.
        if (isImmersive) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            actionBar.hide();
        } else {
            uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE;
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            actionBar.show();
        }
        decorView.setSystemUiVisibility(uiOptions);
    }

    public void keepScreenOn() {
        L.debug("不锁屏");
        // Keeps the display on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /******************相机，音频权限授权********************/
    private void requestAudioPermission() {
        // Request code 1 covers the microphone only; its result reaches onAudioPermissionGranted
        // or onAudioPermissionDenied through the proxy.
        MPermissions.requestPermissions(this, 1, "android.permission.RECORD_AUDIO");
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result by request code to the annotated grant and deny
        // methods before the base class sees it.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1)
    public void onAudioPermissionGranted() {
    }

    @PermissionDenied(1)
    public void onAudioPermissionDenied() {
        //授权失败
        showToastAuto(getString(R.string.room_audio_tip));
    }

    private void requestCameraPermission() {
        // Request code 2 asks for camera and microphone together; both the grant and deny handlers
        // use liveView and send the answer over the channel.
        MPermissions.requestPermissions(this, 2, "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    @PermissionGrant(2)
    public void onCameraPermissionGranted() {
        // Requires liveView, which exists once initLiveRoom has run.
        liveView.switchToBroadcaster();
        copyAssetToFile("accept_video_chat", "");
    }

    @PermissionDenied(2)
    public void onCameraPermissionDenied() {
        //取消上麦
        liveView.onPause();
        copyAssetToFile("reject_video_chat", "");
        showToastAuto(getString(R.string.room_camera_tip));
    }

    @Override public void onRoomFinished() {


        // Tears down in order: fragment onDestroy calls, the fragment manager reference, the
        // subscription, the video views, helper, like view, dialogs, HUD, handler callbacks, live
        // channel and sounds; finish() runs at the end, or after an exception is printed.
        try {

            if (emptyFragment != null) {
                emptyFragment.onDestroy();
            }

            if (notLiveFragment != null) {
                notLiveFragment.onDestroy();
            }

            if (scratchOffFragment != null) {
                scratchOffFragment.onDestroy();
            }

            if (readAndThinkFragment != null) {
                readAndThinkFragment.onDestroy();
            }

            if (unknownFragment != null) {
                unknownFragment.onDestroy();
            }

            if (wordVoiceFragment != null) {
                wordVoiceFragment.onDestroy();
            }

            if (sentenceVoiceFragment != null) {
                sentenceVoiceFragment.onDestroy();
            }

            if (multPictureChoiceFragment != null) {
                multPictureChoiceFragment.onDestroy();
            }

            if (wordChoiceFragment != null) {
                wordChoiceFragment.onDestroy();
            }

            if (rankFragment != null) {
                rankFragment.onDestroy();
            }

            if (spellingFragment != null) {
                spellingFragment.onDestroy();
            }

            if (danmakuFragment != null) {
                danmakuFragment.onDestroy();
            }

            if (multipleChoiceFragment != null) {
                multipleChoiceFragment.onDestroy();
            }

            if (webViewFragment != null) {
                webViewFragment.onDestroy();
            }

            if (wordFragment != null) {
                wordFragment.onDestroy();
            }

            if (videoFragment != null) {
                videoFragment.onDestroy();
            }

            if (voteFragment != null) {
                voteFragment.onDestroy();
            }

            if (matchFragment != null) {
                matchFragment.onDestroy();
            }

            if (fragmentManager != null) {
                // With the manager nulled, any later showFragmentForType call does nothing.
                fragmentManager = null;
            }

            // The subscription is removed before the players and the handler are released.
            unsubscribeRoom();
            if (room_agora != null) {
                room_agora.release();
            }

            //释放预告视频
            if (videoPlayerRef != null && videoPlayerRef.get() != null) {

                ((SampleVideo) videoPlayerRef.get()).release();
                ((SampleVideo) videoPlayerRef.get()).releaseContext();
            }

            GSYVideoPlayer.releaseAllVideos();

            if (roomFragHelper != null) {
                roomFragHelper.release();
                roomFragHelper = null;
            }
            animationUtils = null;
            if (room_likeview != null) {
                room_likeview.release();
            }
            if (dialogUtils != null) {
                dialogUtils.release();
                dialogUtils = null;
            }
            if (progressHud != null) {
                if (progressHud.isShowing()) {
                    progressHud.dismiss();
                }
                progressHud = null;
            }
            if (loginResponse != null) {
                loginResponse = null;
            }

            if (handler != null) {
                // Removing all callbacks cancels pending delayed work such as the 300 ms
                // enterRoom, the 3000 ms auto-hide and queued channel messages; the 600 ms start
                // in playNextVideo uses its own Handler and is not included.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (liveView != null) {
                // releaseChannel is called on the live view before the reference is dropped.
                liveView.releaseChannel();
                liveView = null;
            }
            if (soundUtils != null) {
                soundUtils.release();
                soundUtils = null;
            }

            // finish() is called even when teardown began from onDestroy.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        L.debug("全部销毁成功");
    }
}

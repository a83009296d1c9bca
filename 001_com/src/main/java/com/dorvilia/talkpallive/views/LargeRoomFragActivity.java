/*
 * Runs a live classroom screen. It keeps a subscription to the room's RoomChannel socket and turns
 * each received event type into UI changes: exercise fragments, leaderboard rows, member count,
 * chat, emoji and vote effects. The student's own chat, likes and mic answers go back through the
 * same subscription. While the lesson is not live it shows a not-live fragment and loops a preview
 * playlist; a matching start broadcast then moves it to the live video view through initLiveRoom.
 * Remote video surfaces arrive through an AddVideoListener and are sized by relayoutVideos.
 * onRoomFinished releases fragments, players, sounds, handler work and the subscription, then
 * finishes the activity.
 */
package com.dorvilia.talkpallive.views;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.dorvilia.talkpallive.agora.AddVideoListener;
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
import com.dorvilia.talkpallive.utils.ScreenUtils;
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

public class LargeRoomFragActivity extends BaseRoomFragActivity{

    /**
     * Custom action bar whose showing state is the state that toggleSystemUi, autoHideUi and
     * autoShowUi test to decide whether the system UI is currently visible.
     */
    private ActionBar actionBar;
    private View backButton;
    private TextView hostNameView;
    private TextView memberCountsView;
    /**
     * Weak handle to the preview SampleVideo. It is set only when the room opens not live, and
     * releasePlayer clears and nulls it once live starts, which stops playNextVideo from doing
     * anything further.
     */
    WeakReference playerRef;
    SoundUtils soundUtils;

    /**
     * Guards the one-time join, question load and one-on-one check in initLiveRoom. That method
     * runs again for each start broadcast (event type 9), so this flag keeps those steps to the
     * first call.
     */
    private boolean firstEnterRoom = true;
    private RoomFragHelper roomHelper;
    private AnimationUtils animationUtils;

    private BaseLive liveView;
    /**
     * Main-thread handler for the delayed session start, the auto-hide and the socket event
     * dispatch. onRoomFinished removes its callbacks and nulls it, so work still queued at
     * teardown does not run.
     */
    private Handler handler = new Handler();
    private String selfUsername;
    private DialogUtils dialogUtils;
    private SVProgressHUD progressHud;
    /**
     * Room id read from CurLiveInfo in onCreate. It is used as the channel's room_id parameter, in
     * visit event records and for the question and member count loads.
     */
    private int roomNum;
    private Subscription roomSubscription;
    /**
     * Lesson type code of the exercise fragment on screen. Event type 5 sets it to 3 for the
     * leaderboard, and room_message_btn refuses text chat while it is 6.
     */
    public int currentMode = 0;
    private Exercise exercise;
    /**
     * Set by socket event type 0. It is true only when the new exercise id differs from the
     * previous one, so showModelFragment animates real changes and not repeats.
     */
    private boolean animateSwitch;
    private Leaderboard leaderboard;
    private Rank rank;
    /**
     * Size of the preview playlist at the last playNextVideo call.
     */
    private int playlistSize;
    /**
     * Index of the next preview clip. It advances after each setUp and goes back to 0 once it
     * passes the end, unless the class-time dialog stops playback first.
     */
    private int playIndex;
    private int pendingValue;

    @BindView(R.id.ranking_one)
    TextView ranking_one;
    @BindView(R.id.ranking_two)
    TextView ranking_two;
    @BindView(R.id.ranking_three)
    TextView ranking_three;
    @BindView(R.id.tv_listen_carefully)
    TextView tv_listen_carefully;
    @BindView(R.id.ranking_one_iv)
    SimpleDraweeView ranking_one_iv;
    @BindView(R.id.ranking_two_iv)
    SimpleDraweeView ranking_two_iv;
    @BindView(R.id.ranking_three_iv)
    SimpleDraweeView ranking_three_iv;
    @BindView(R.id.room_rank_one_line)
    View room_rank_one_line;
    @BindView(R.id.room_rank_two_line)
    View room_rank_two_line;
    @BindView(R.id.room_rank_three_line)
    View room_rank_three_line;
    @BindView(R.id.ranking_relative)
    View ranking_relative;
    @BindView(R.id.ranking_relative_parent)
    View ranking_relative_parent;
    @BindView(R.id.rl_left)
    View rl_left;
    @BindView(R.id.room_agora)
    VideoView room_agora;
    @BindView(R.id.room_likeview)
    LikeView room_likeview;
    @BindView(R.id.roomMessageRelative)
    RelativeLayout roomMessageRelative;
    @BindView(R.id.room_message_img)
    ImageView room_message_img;
    @BindView(R.id.room_message_edit)
    EditText room_message_edit;
    @BindView(R.id.room_message_line)
    View room_message_line;
    @BindView(R.id.room_message_btn)
    Button room_message_btn;
    @BindView(R.id.roomTipPanlTV)
    TextView roomTipPanlTV;
    @BindView(R.id.roomTipPanlPlayer)
    View roomTipPanlPlayer;
    @BindView(R.id.framelayout)
    View framelayout;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @BindView(R.id.small_video_layout)
    LinearLayout small_video_layout;
    @BindView(R.id.hearder_layout)
    RelativeLayout hearder_layout;
    @BindView(R.id.roomMessageLinear)
    LinearLayout roomMessageLinear;

    /**
     * Nulled by onRoomFinished; showModelFragment checks it, so a mode switch arriving after
     * teardown does nothing.
     */
    FragmentManager fragmentManager;//管理员

    /**
     * One field per exercise fragment. hideAllModels removes every non-null one and nulls them all
     * before each switch, so at most one is attached to model_frame at a time.
     */
    ModelEmptyFragment emptyFragment;
    ModelNotLiveFragment notLiveFragment;
    ModelUnknowFragment unknownFragment;
    ModelWordVoiceFragment wordVoiceFragment;
    ModelSentenceVoiceFragment sentenceVoiceFragment;
    ModelMultPictureChoiceFragment multPictureChoiceFragment;
    ModelWordChoiceFragment wordChoiceFragment;
    ModelAnswerFragment answerFragment;
    RankFragment rankFragment;
    ModelSpellingFragment spellingFragment;
    ModelDanmakuFragment danmakuFragment;
    ModelMultipleChoiceFragment multipleChoiceFragment;
    ModelWebViewFragment webViewFragment;
    ModelWordFragment wordFragment;
    ModelVideoFragment videoFragment;
    ModelVoteFragment voteFragment;
    ModelMatchThemUpFragment matchThemUpFragment;
    ModelReadAndThinkFragment readAndThinkFragment;
    ModelScratchOffFragment scratchOffFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long current = System.currentTimeMillis();
        keepScreenOn();
        // The immersive layout flags are applied before setContentView and again on every focus or
        // configuration change.
        applyImmersiveMode();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_room_frag_large);
        ButterKnife.bind(this);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The header height is two thirds of half the display width, using integer division. For
        // example, a display 1920 pixels wide gives 960, and then 960 / 3 * 2 = 640 for the header
        // height.
        int width2 = display.getWidth()/2;
        L.trace("width = " + width2);
        int height2 = width2 / 3 * 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height2);
        hearder_layout.setLayoutParams(layoutParams);
        fragmentManager = getSupportFragmentManager();
        roomNum = CurLiveInfo.getRoomNum();
        // initActionBar must run before initRoomViews, because initRoomViews sets the lecture
        // title on hostNameView, which is found inside the custom action bar view.
        initActionBar();
        initAnimationAndUser();
        initRoomViews();
        checkLiveStatus();
        // The socket connection is deferred by 300 ms and skipped if the activity is already
        // finishing when the delay ends.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        startRoomSession();
                    }
                }
            }, 300);
        } else {
            startRoomSession();
        }
        L.debug("程序运行时间： " + (System.currentTimeMillis() - current) + "ms");
        StatusBarUtil.setStatusBar(this);
    }
    @Override
    public int getStatusBarColor() {
        // Status bar color picked up by StatusBarUtil.setStatusBar at the end of onCreate.
        return getResources().getColor(R.color.black);
    }


    /**
     * Registers how room_agora's video surfaces enter and leave small_video_layout. Each
     * SurfaceView is wrapped in a rounded CardView whose id is used to find it again on removal.
     */
    void initVideoListener() {
        room_agora.setAddVideoListener(new AddVideoListener() {
            @Override
            public void addVideo(final SurfaceView surfaceView) {
                // The card id is the surface id times ten, so surface 7 lives in card 70.
                // removeVideo looks up uid * 10, so it finds a card only when the surface id
                // equals that uid.
                int id = surfaceView.getId() * 10 ;
                int childCount = small_video_layout.getChildCount();
                // Walks backwards so that removing an older card for the same id does not shift
                // the children still to be checked.
                for (int i = childCount - 1; i >= 0; i--) {
                    if (small_video_layout.getChildAt(i).getId() == id) {
                        L.debug("uid:已经存在了，删掉，添加新的");
                        small_video_layout.removeViewAt(i);
                    }
                }
                // The first remote video hides bottom_layout. relayoutVideos shows it again once
                // the last card is gone.
                if (bottom_layout != null && bottom_layout.getVisibility() == View.VISIBLE) {
                    bottom_layout.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                CardView videoContainer = new CardView(LargeRoomFragActivity.this);
                videoContainer.setLayoutParams(params);
                videoContainer.setRadius(ScreenUtils.dpToPx(5, LargeRoomFragActivity.this));
                videoContainer.setCardElevation(0);
                // The surface fills the card, and the card itself is sized later by
                // relayoutVideos.
                surfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoContainer.addView(surfaceView);
                videoContainer.setId(surfaceView.getId() * 10);
                if (small_video_layout != null) {
                    small_video_layout.setVisibility(View.VISIBLE);
                    small_video_layout.addView(videoContainer);
                    // Every addition re-sizes all cards, because the card size depends on how many
                    // there are.
                    relayoutVideos(small_video_layout, bottom_layout);
                }
            }

            @Override
            public void removeVideo(int reomveUid) {
                L.debug("横屏模式中的removeVideo，uid = " + reomveUid);
                if (small_video_layout != null && small_video_layout.getChildCount() > 0) {
                    int childCount = small_video_layout.getChildCount();
                    // Only the first card with id uid * 10 is removed, and the method returns at
                    // once, so the shifted indices after removal are never walked.
                    for (int i = 0; i < childCount; i++) {
                        View view = small_video_layout.getChildAt(i);
                        if (view!=null && view.getId() == reomveUid * 10) {
                            L.debug("id相同，删除视图");
                            small_video_layout.removeViewAt(i);
                            relayoutVideos(small_video_layout, bottom_layout);
                            return;
                        }
                    }
                }
            }

            @Override
            public void removeAllVideos() {
                // Clears every card, and relayoutVideos with zero children then hides the strip
                // and restores bottom_layout.
                if (small_video_layout != null && small_video_layout.getChildCount() > 0) {
                    small_video_layout.removeAllViews();
                    relayoutVideos(small_video_layout, bottom_layout);
                }
            }
        });
    }

    /**
     * Gives every card in videoLayout one shared size chosen by the child count. Zero hides the
     * strip and restores bottom_layout. One, two or three get cards of roughly 3:2. Four or more
     * return without changing any sizes.
     */
    void relayoutVideos(LinearLayout videoLayout, View bootLayout) {
        if (videoLayout != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int user_num = videoLayout.getChildCount();
            // Uses measured sizes, so the result reflects the last layout pass; 8 dp of the height
            // is kept free.
            int totalHeight = videoLayout.getMeasuredHeight() - ScreenUtils.dpToPx(8, this);
            int totalWidth = videoLayout.getMeasuredWidth();
            int margin_top_bottom = ScreenUtils.dpToPx(4, this);//上下的间隔
            int margin_left_right = ScreenUtils.dpToPx(2, this);//左右的间隔
            L.trace("on resizeWindow：\n childcount = " + user_num + "\n hei = " + totalHeight + "\n width = " + totalWidth + "\n" +
                    " top = " + margin_top_bottom + "\n left = " + margin_left_right + "\n bottom_layout is null = " + (bootLayout == null));
            int width_1 = totalWidth;
            int height_1 = totalHeight;
            switch (user_num) {
                // With no remote video, the strip is hidden and bottom_layout shows the ranking
                // parent, with the listen-carefully text in place of the ranking rows.
                case 0:
                    if (videoLayout != null) {
                        videoLayout.setVisibility(View.GONE);
                    }
                    if (bootLayout != null) {
                        L.trace("childcount 为 0，layout不为null\n width = " + bootLayout.getMeasuredWidth() + " " + bootLayout.getWidth() + "\n height " + bootLayout.getMeasuredHeight() + " " + bootLayout.getHeight());
                        bootLayout.setVisibility(View.VISIBLE);
                        if (ranking_relative_parent != null) {
                            ranking_relative_parent.setVisibility(View.VISIBLE);
                        }
                        if (ranking_relative != null) {
                            L.trace("ranking not null");
                            ranking_relative.setVisibility(View.GONE);
                        }
                        if (tv_listen_carefully != null) {
                            L.trace("listen_carefully not null");
                            tv_listen_carefully.setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                // A single card takes two thirds of the width, limited by the height. For example,
                // with a width of 900 and a height of 300, width_1 is first 600. Since 600 / 3 * 2
                // = 400 >= 300, width_1 becomes 300 / 2 * 3 = 450. The card is then 450 by 300.
                case 1:
                    width_1 = totalWidth / 3 * 2;
                    if (width_1 / 3 * 2 >= height_1) {
                        width_1 = height_1 / 2 * 3;
                    }
                    height_1 = width_1 / 3 * 2;
                    lp = new LinearLayout.LayoutParams(height_1 / 2  * 3 , height_1);
                    break;
                // Two cards share the width left after six margin widths. For example, with a
                // width of 900 and a 4-pixel margin, 900 - 24 = 876, so each card is 438 by 292.
                case 2:
                    width_1 = (totalWidth - margin_left_right * 2 * 3);//因为一共三个margin
                    lp = new LinearLayout.LayoutParams(width_1/2, width_1/2/3*2);
                    break;
                // Three cards share the width left after eight margin widths. For example, with a
                // width of 900 and a 4-pixel margin, 900 - 32 = 868, so each card is 289 by 289 /
                // 3 * 2 = 192.
                case 3:
                    width_1 = (totalWidth - margin_left_right * 2 * 4);//因为一共四个margin
                    lp = new LinearLayout.LayoutParams(width_1/3, width_1/3/3*2);
                    break;
                // Four or more cards keep whatever layout params they already had.
                default:
                    return;
            }
            // One LayoutParams object with these margins is shared by all cards of the cases that
            // reach this point.
            lp.setMargins(margin_left_right, margin_top_bottom, margin_left_right, margin_top_bottom);
            for (int i = 0; i < user_num; i++) {
                videoLayout.getChildAt(i).setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // onRoomFinished runs before super.onDestroy, so fragments, players, sounds and the
        // subscription are released first.
        onRoomFinished();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus reapplies the layout flags.
        if (hasFocus) {
            applyImmersiveMode();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyImmersiveMode();
    }

    /**
     * Adds the hide-navigation, stable and fullscreen layout flags to the bits already set, so
     * content is laid out behind the system bars without hiding them. On Lollipop and later, the
     * bars also get the same semi-transparent black as the action bar.
     */
    public void applyImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            L.debug("系统  >=LOLLIPOP");
            //for new api versions.
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.parseColor("#50000000"));
            window.setNavigationBarColor(Color.parseColor("#50000000"));
        } else {
            L.debug("系统  <  LOLLIPOP");
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Opens the room socket subscription and creates the sound player. It does nothing if the
     * activity is finishing.
     */
    public void startRoomSession() {
        if (!isFinishing()) {
            connectRoomChannel(roomNum);
            soundUtils = new SoundUtils(this, -1);
        }
    }

    private void initRoomViews() {
        // Starts the like view with zero diamonds added.
        setLikeCount(0);
        hostNameView.setVisibility(View.VISIBLE);
        hostNameView.setText(CurLiveInfo.getLecture_title());
        // Chrome is hidden automatically 3 seconds after opening, unless the activity is finishing
        // by then.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        autoHideUi();
                    }
                }
            },3000);
        }
        room_message_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled, with the active background, only while the edit box
                // holds text.
                if (!TextUtils.isEmpty(s)) {
                    room_message_btn.setEnabled(true);
                    room_message_btn.setBackgroundResource(R.drawable.btn_send_bg);
                } else {
                    room_message_btn.setEnabled(false);
                    room_message_btn.setBackgroundResource(R.drawable.btn_send_bg_disable);
                }
            }
        });
        // The video listener is attached last, after the text watcher.
        initVideoListener();
    }
    /**
     * Any exception in this setup is caught and printed. The fields assigned after the failing
     * step then stay null.
     */
    private void initActionBar() {
        try {
            actionBar = getSupportActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.gravity = Gravity.CENTER_HORIZONTAL;
            // Shows only the custom view, with the home and title parts turned off.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.view_custom_actionbar, null, false);
            actionBar.setCustomView(view, layout);
            // setCustomView places the view inside the support Toolbar, so its parent is cast to
            // Toolbar to drop the default content insets and let the bar span the full width.
            ViewParent viewParent = view.getParent();
            Toolbar toolbar = (Toolbar) viewParent;
            toolbar.setContentInsetsAbsolute(0, 0);
            backButton = view.findViewById(R.id.btn_back);
            hostNameView = (TextView) view.findViewById(R.id.host_name);
            memberCountsView = (TextView) view.findViewById(R.id.member_counts);
            // The member count is hidden when the cached IS_SHOW_NUM_IN_ROOM value equals the
            // NO_SHOW_NUM default, which also covers a missing key.
            String isShow = CacheUtils.getInstance().getString("IS_SHOW_NUM_IN_ROOM", "NO_SHOW_NUM");
            if (isShow.equals("NO_SHOW_NUM")) {
                memberCountsView.setVisibility(View.GONE);
            } else {
                memberCountsView.setVisibility(View.VISIBLE);
            }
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

    private void initAnimationAndUser() {
        animationUtils = new AnimationUtils();
        // The own username read here is later compared with rank entries, chat senders and emoji
        // senders.
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        if (loginResponse != null) {
            selfUsername = loginResponse.getData().getUsername();
        }
    }

    private void checkLiveStatus() {
        try {
            // When the lesson is not live, the activity records visit event "41", grabs the
            // preview player and shows the not-live fragment (mode -2). It then starts the
            // playlist. A live lesson goes straight to initLiveRoom.
            if (!CurLiveInfo.isLive()) {
                visitEventsUtils.recordEvent("41", visitEventsUtils.buildRoomParams("" +roomNum));
                playerRef = new WeakReference<>((SampleVideo) findViewById(R.id.room_gsy_player));
                roomTipPanlPlayer.setVisibility(View.VISIBLE);
                // Hides any room tip before the not-live fragment appears.
                onPageSwitched();
                showModelFragment(-2);
                //开始播放预告视频
                startPlayback();
            } else {
                initLiveRoom();
            }

            // Runs after either branch, so a course flagged as unable to go live shows the expired
            // tip whether or not it is live.
            if (CurLiveInfo.isCannotLive()) {
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils(this);
                }
                dialogUtils.showCoursesTipDialog("expired", "课程");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLiveRoom () {
        // Records visit event "42" on every call, including calls made for later start broadcasts.
        visitEventsUtils.recordEvent("42", visitEventsUtils.buildRoomParams("" +roomNum));
        if (roomTipPanlPlayer != null) {
            // The preview is torn down only while its panel is still visible, so a second call
            // after it is hidden skips releasePlayer.
            if (roomTipPanlPlayer.getVisibility() != View.GONE) {
                roomTipPanlPlayer.setVisibility(View.GONE);
                L.debug("开始销毁预告视频");
                releasePlayer();
            }
        }
        // The live view is built and started once. AgoraLive is the one built here, and only when
        // CurLiveInfo.isOpenTXVideo() is false.
        if (liveView == null) {
            boolean openTXVideo = CurLiveInfo.isOpenTXVideo();
            if (!openTXVideo) {
                liveView = new AgoraLive(LargeRoomFragActivity.this, room_agora);
            }
            liveView.startEngine();
        }

        //如果是第一次进入房间，则加载问题
        if (firstEnterRoom) {
            L.debug("第一次链接房间");
            // Joining, the tip text, and the question and count loads happen once. firstEnterRoom
            // is cleared at the end of this block, so later start broadcasts skip it.
            liveView.joinChannel();
            if (roomTipPanlTV != null) {
                roomTipPanlTV.setText(getString(R.string.room_init_tip));
                roomTipPanlTV.setVisibility(View.VISIBLE);
            }
            if (roomHelper == null) {
                roomHelper = new RoomFragHelper(this);
            }
            roomHelper.loadQuestion("" + roomNum);
            roomHelper.loadRoomCount("" + roomNum);

            //一对一聊天客户端检查是否需要弹出确认窗口
            if (CurLiveInfo.isOneOnOne()) {
                //判断这个房间是不是自己的
                if (CurLiveInfo.isMyRoom()) {
                    // In a one-on-one room owned by this user, onMicChoice(1) goes straight to
                    // requesting camera and audio.
                    onMicChoice(1);
                } else {
                    showToastAuto("这个教室不是你的，所以你只能看，不能答题");
                }
            }

            firstEnterRoom = false;
        }
        L.debug("initRoom结束");
    }
    private void startPlayback() throws Exception {
        playNextVideo();
    }
    /**
     * Plays the next preview clip and advances playIndex. For example, with a playlist of 3, calls
     * play indices 0, 1 and 2. The fourth call wraps to 0 unless the class-time dialog is shown;
     * in that case it returns without playing and leaves playIndex at 3.
     */
    public void playNextVideo() {
        try {
            if (playerRef != null) {
                L.debug("开始播放视频");
                List<String> playlist = CurLiveInfo.getPlaylist();
                if (playlist != null) {
                    playlistSize = playlist.size();
                    // An empty playlist sets up the player with an empty url.
                    if (playlistSize == 0) {
                        L.debug("没有视频");
                        ((SampleVideo)playerRef.get()).setUp("", false, "");
                    } else {
                        L.debug("playIndex = " + playIndex + " playlists = " + playlistSize);
                        if (playIndex >= playlistSize) {//循环播放
                            L.debug("播放完了");
                            if (!CurLiveInfo.isLive()) {
                                L.debug("还没有开始直播");
                                // While the dialog keeps appearing, playIndex stays past the end,
                                // so every later call reaches this check again. Playback loops
                                // once the lesson is live or the dialog is not shown.
                                boolean dialog = showClassTimeDialog();
                                if (dialog) {
                                    L.debug("弹出提醒");
                                    //弹出上课提醒
                                    return;
                                }
                                L.debug("不用弹窗提醒");
                                playIndex = 0;
                            } else {
                                L.debug("开始直播了");
                                playIndex = 0;
                            }
                        }
                        String url = playlist.get(playIndex);
                        L.debug("视频播放:" + url);
                        ((SampleVideo) playerRef.get()).setUp(url, false, "");
                        // The start tap is delayed 600 ms after setUp. It is skipped if the
                        // activity is finishing or playerRef has been nulled by then.
                        WeakReference<Handler> weakReferenceHandler = new WeakReference<>(new Handler());
                        weakReferenceHandler.get().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && playerRef != null) {
                                    (((SampleVideo) playerRef.get())).clickStartIcon();
                                }
                            }
                        }, 600);
                        // The index advances after scheduling, so the delayed tap still starts the
                        // clip that was just set up.
                        playIndex++;
                    }
                } else {
                    L.debug("没有视频");
                    ((SampleVideo)playerRef.get()).setUp("", false, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void releasePlayer() {
        // All GSY players are released first, then this activity's own player.
        GSYVideoPlayer.releaseAllVideos();
        if(playerRef != null && playerRef.get() != null) {
            ((SampleVideo) playerRef.get()).release();
            ((SampleVideo) playerRef.get()).releaseContext();
            // Clearing and nulling the reference makes later playNextVideo calls do nothing.
            playerRef.clear();
            playerRef = null;
        }
        //销毁播放器的时，调用不息屏幕
        keepScreenOn();
    }

    /**
     * These four methods forward their string to the live view under other names: setLiveChannel
     * calls onWarning, joinLiveChannel calls onError, leaveLiveChannel calls onLocalInfo and
     * muteLiveChannel calls onRemoteInfo.
     */
    public void setLiveChannel(String channel) {
        liveView.onWarning(channel);
    }

    public void joinLiveChannel(String channel) {
        liveView.onError(channel);
    }

    public void leaveLiveChannel(String channel) {
        liveView.onLocalInfo(channel);
    }

    public void muteLiveChannel(String channel) {
        liveView.onRemoteInfo(channel);
    }


    @Override
    public void onPageSwitched() {
        if (roomTipPanlTV != null) {
            roomTipPanlTV.setVisibility(View.GONE);
        }
    }
    /**
     * Run for event type 10. It replaces the tip with the comment prompt and opens the feedback
     * dialog.
     */
    public void showCommentTip() {
        roomTipPanlTV.setText(getString(R.string.room_comment));
        roomTipPanlTV.setVisibility(View.VISIBLE);
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        dialogUtils.showFeedbackDialog();

    }

    @OnClick(R.id.roomTipPanlTV)
    void clickRoomTipPanl() {
        toggleSystemUi();
    }
    public void hideRoomTip() {
        if (roomTipPanlTV.getVisibility() != View.GONE) {
            roomTipPanlTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRoomLoading(boolean visibility) {
        // Forwards the flag to the like view's setMydiamondRelative.
        room_likeview.setMydiamondRelative(visibility);
    }

    /**
     * Returns true only when the class date is today and the reminder dialog was shown; an empty
     * class time returns false. The formatted time is split at its last five characters.
     * Everything before them, trimmed, is compared with today's date through TimeUtils.toMillis.
     * The last five characters are put into the class_live_time text.
     */
    boolean showClassTimeDialog() {
        boolean isShow = false;
        String classTime = DateUtils.formatDateMinute(CurLiveInfo.getClassTime());
        L.debug("getClassTime = " + classTime);
        if (!TextUtils.isEmpty(classTime)) {
            long vipDate = TimeUtils.toMillis(classTime.substring(0, classTime.length() - 5).trim());
            long nowDate = TimeUtils.toMillis(DateUtils.getTodayDate());
            L.trace("开始时间： vipDate = " + vipDate + "\nnowDate = " + nowDate);
            if (nowDate == vipDate) {
                String time = classTime.substring(classTime.length() - 5);
                L.trace("开始时间：time = " + time);
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils(this);
                }
                dialogUtils.showTodayUncheckInDialog(getResources().getDrawable(R.mipmap.foreshow_pai), getString(R.string.class_live_time, time), getString(R.string.class_live_desc));
                isShow = true;
            }
        }
        return isShow;
    }

    @OnClick(R.id.room_message_img)
    public void room_message_img() {
        // Toggles the message panel. Opening it calls showSystemUi, which also shows the action
        // bar, and the next line hides the action bar again. ModelAllSpeakFragmentEvent is then
        // posted. Closing goes through hideMessageInput.
        if (roomMessageRelative.getVisibility() == View.VISIBLE) {
            hideMessageInput();
        } else {
            roomMessageRelative.setVisibility(View.VISIBLE);
            showSystemUi();
            actionBar.hide();
            EventManager.post(new ModelAllSpeakFragmentEvent());
        }
    }

    public void hideMessageInput() {
        // Closes the panel and keyboard, then hides the system bars and the action bar.
        setLeaderboardVisible(true);
        hideSystemUi();
    }

    /**
     * Hides the message panel if it is open. The flag only decides whether the soft keyboard is
     * hidden too.
     */
    @Override
    public void setLeaderboardVisible(boolean hideKeyboard) {
        if (roomMessageRelative.getVisibility() == View.VISIBLE) {
            roomMessageRelative.setVisibility(View.GONE);
        }
        if (hideKeyboard) {
            KeyboardUtils.hideSoftInput(this);
        }
    }


    @OnClick(R.id.room_message_btn)
    void room_message_btn() {
        try {
            // Text chat is refused while mode 6 is on screen.
            if (currentMode == 6) {
                showToastAuto(getString(R.string.freetalkstatu));
            } else {
                if (!ClickFilter.isFastSend()) {
                    String sendTextContent = room_message_edit.getText().toString();//聊天正文
                    if (!TextUtils.isEmpty(sendTextContent)) {
                        // Messages longer than 40 characters are cut to their first 39 characters
                        // plus "...". A 50-character message is sent as 42 characters, while a
                        // 40-character one is sent whole.
                        String subNameTit = sendTextContent.length() > 40 ? sendTextContent.substring(0, 39) + "..." : sendTextContent;
                        // Sent as a "speak" action through copyAssetToFile, which forwards to
                        // sendMessage.
                        boolean success = copyAssetToFile("speak", subNameTit);
                        if (success) {
                            showToastAuto(getString(R.string.roomMsgSendSuccess));
                            room_message_edit.setText("");
                            room_message_btn.setEnabled(false);
                            hideMessageInput();
                        } else {
                            // A failed send zeroes ClickFilter.lastSendTime, so the failed attempt
                            // is not kept as the last send time.
                            ClickFilter.lastSendTime = 0;
                        }
                    }
                } else {
                    showToastAuto(getString(R.string.roomMsgSendError));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void collectBonusChest() {
        // The collect dialog and sound step 13 play before the network call, whatever its result.
        new DialogUtils(this).showCollectPalpointDialog(10, 3000);
        if (soundUtils != null) {
            soundUtils.play(13);
        }
        netServer.postBonusesChest(new BaseCallBackListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                L.notice("收集派点宝石成功");
                // On success, the me page is told to refresh the pal points and the message notice
                // is dismissed.
                EventManager.post(new MeFragmentEvent(2, "update pal point"));
                PluginNotice.getInstance().dismissMessageNotice(LargeRoomFragActivity.this);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                L.info("收集派点宝石失败");
            }
        });
    }
    public void setLikeCount (int likeNum) {
        // Adds the given number to the like view's diamond count.
        room_likeview.addDiamonds(likeNum);
    }

    /**
     * Replaces the single exercise fragment in model_frame with the one for the given lesson type
     * code, in one transaction. hideAllModels first removes every fragment and nulls every field,
     * so each call adds a new instance. The show() branches act only on a field that is still set
     * at that point.
     */
    private void showModelFragment (int currentMode) {
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // The enter and exit animations are applied only when animateSwitch was set by a
            // changed exercise id.
            if (animateSwitch) {
                fragmentTransaction.setCustomAnimations(R.anim.activity_in, R.anim.activity_out);
            }

            hideAllModels(fragmentTransaction, currentMode);
            L.debug("显示题型：" + currentMode);
            switch (currentMode) {
                // -2 is the not-live placeholder used by checkLiveStatus, and 0 is the empty state
                // used by onNewExercise when no exercise arrives.
                case -2:
                    if (notLiveFragment == null) {
                        notLiveFragment = new ModelNotLiveFragment();
                        fragmentTransaction.add(R.id.model_frame, notLiveFragment);
                    } else {
                        fragmentTransaction.show(notLiveFragment);
                    }
                    break;
                case 0:
                    if (emptyFragment == null) {
                        emptyFragment = new ModelEmptyFragment();
                        fragmentTransaction.add(R.id.model_frame, emptyFragment);
                    } else {
                        fragmentTransaction.show(emptyFragment);
                    }
                    break;
                case 1:
                    if (wordVoiceFragment == null) {
                        wordVoiceFragment = ModelWordVoiceFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, wordVoiceFragment);
                    } else {
                        fragmentTransaction.show(wordVoiceFragment);
                    }
                    break;
                case 2:
                    if (sentenceVoiceFragment == null) {
                        sentenceVoiceFragment = ModelSentenceVoiceFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, sentenceVoiceFragment);
                    } else {
                        fragmentTransaction.show(sentenceVoiceFragment);
                    }
                    break;
                case 3:
                    if (rankFragment == null) {
                        rankFragment = RankFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, rankFragment);
                    } else {
                        fragmentTransaction.show(rankFragment);
                    }
                    break;
                case 4:
                    if (answerFragment == null) {
                        answerFragment = ModelAnswerFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, answerFragment);
                    } else {
                        fragmentTransaction.show(answerFragment);
                    }
                    break;
                case 5:
                    if (spellingFragment == null) {
                        spellingFragment = ModelSpellingFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, spellingFragment);
                    } else {
                        fragmentTransaction.show(spellingFragment);
                    }
                    break;
                case 6:
                    if (danmakuFragment == null) {
                        danmakuFragment = ModelDanmakuFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, danmakuFragment);
                    } else {
                        fragmentTransaction.show(danmakuFragment);
                    }
                    break;
                case 7:
                    if (webViewFragment == null) {
                        webViewFragment = ModelWebViewFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, webViewFragment);
                    } else {
                        fragmentTransaction.show(webViewFragment);
                    }
                    break;
                case 8:
                    if (wordFragment == null) {
                        wordFragment = ModelWordFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, wordFragment);
                    } else {
                        fragmentTransaction.show(wordFragment);
                    }
                    break;
                case 9:
                    if (videoFragment == null) {
                        videoFragment = ModelVideoFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, videoFragment);
                    } else {
                        fragmentTransaction.show(videoFragment);
                    }
                    break;
                case 12:
                    if (multPictureChoiceFragment == null) {
                        multPictureChoiceFragment = ModelMultPictureChoiceFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, multPictureChoiceFragment);
                    } else {
                        fragmentTransaction.show(multPictureChoiceFragment);
                    }
                    break;
                case 13:
                    if (wordChoiceFragment == null) {
                        wordChoiceFragment = ModelWordChoiceFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, wordChoiceFragment);
                    } else {
                        fragmentTransaction.show(wordChoiceFragment);
                    }
                    break;
                case 14:
                    if (multipleChoiceFragment == null) {
                        multipleChoiceFragment = ModelMultipleChoiceFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, multipleChoiceFragment);
                    } else {
                        fragmentTransaction.show(multipleChoiceFragment);
                    }
                    break;
                case 15:
                    if (voteFragment == null) {
                        voteFragment = ModelVoteFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, voteFragment);
                    } else {
                        fragmentTransaction.show(voteFragment);
                    }
                    break;
                case 16:
                    if (matchThemUpFragment == null) {
                        matchThemUpFragment = ModelMatchThemUpFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, matchThemUpFragment);
                    } else {
                        fragmentTransaction.show(matchThemUpFragment);
                    }
                    // Mode 16 also plays sound step 10 and opens the enter-animation dialog
                    // through showTimerPromptDialog.
                    showTimerPromptDialog();
                    break;
                case 17:
                    if (readAndThinkFragment == null) {
                        readAndThinkFragment = ModelReadAndThinkFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, readAndThinkFragment);
                    } else {
                        fragmentTransaction.show(readAndThinkFragment);
                    }
                    break;
                case 18:
                    if (scratchOffFragment == null) {
                        scratchOffFragment = ModelScratchOffFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, scratchOffFragment);
                    } else {
                        fragmentTransaction.show(scratchOffFragment);
                    }
                    break;
                // Any code not listed above, including 10 and 11, gets the unknown-type fragment.
                default:
                    if (this.unknownFragment == null) {
                        this.unknownFragment = ModelUnknowFragment.newInstance(0, Constants.RESULT_NOT_FOUND);
                        fragmentTransaction.add(R.id.model_frame, this.unknownFragment);
                    } else {
                        fragmentTransaction.show(this.unknownFragment);
                    }
                    break;
            }
            // commitAllowingStateLoss lets the switch commit even after onSaveInstanceState. The
            // cost is that the change is not kept if the state is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Queues removal of every existing exercise fragment in the given transaction and calls each
     * one's onDestroy directly. It then nulls every field, so showModelFragment starts from none.
     */
    private void hideAllModels(FragmentTransaction fragmentTransaction, int mode) {
        if (fragmentTransaction != null) {
            if (scratchOffFragment != null) {
                fragmentTransaction.remove(scratchOffFragment);
                scratchOffFragment.onDestroy();
            }
            if (readAndThinkFragment != null) {
                fragmentTransaction.remove(readAndThinkFragment);
                readAndThinkFragment.onDestroy();
            }
            if (emptyFragment != null) {
                fragmentTransaction.remove(emptyFragment);
                emptyFragment.onDestroy();
            }
            if (notLiveFragment != null) {
                fragmentTransaction.remove(notLiveFragment);
                notLiveFragment.onDestroy();
            }
            if (this.unknownFragment != null) {
                fragmentTransaction.remove(this.unknownFragment);
                this.unknownFragment.onDestroy();
            }

            if (wordVoiceFragment != null) {
                fragmentTransaction.remove(wordVoiceFragment);
                wordVoiceFragment.onDestroy();
            }
            if (sentenceVoiceFragment != null) {
                fragmentTransaction.remove(sentenceVoiceFragment);
                sentenceVoiceFragment.onDestroy();
            }
            if (multPictureChoiceFragment != null) {
                fragmentTransaction.remove(multPictureChoiceFragment);
                multPictureChoiceFragment.onDestroy();
            }
            if (wordChoiceFragment != null) {
                fragmentTransaction.remove(wordChoiceFragment);
                wordChoiceFragment.onDestroy();
            }
            if (answerFragment != null) {
                fragmentTransaction.remove(answerFragment);
                answerFragment.onDestroy();
            }
            if (rankFragment != null) {
                fragmentTransaction.remove(rankFragment);
                rankFragment.onDestroy();
            }
            if (spellingFragment != null) {
                fragmentTransaction.remove(spellingFragment);
                spellingFragment.onDestroy();
            }
            if (danmakuFragment != null) {
                fragmentTransaction.remove(danmakuFragment);
                danmakuFragment.onDestroy();
            }
            if (multipleChoiceFragment != null) {
                fragmentTransaction.remove(multipleChoiceFragment);
                multipleChoiceFragment.onDestroy();
            }
            if (webViewFragment != null) {
                fragmentTransaction.remove(webViewFragment);
                webViewFragment.onDestroy();
            }
            if (wordFragment != null) {
                fragmentTransaction.remove(wordFragment);
                wordFragment.onDestroy();
            }
            if (videoFragment != null) {
                videoFragment.onDestroy();
                fragmentTransaction.remove(videoFragment);
            }
            if (voteFragment != null) {
                fragmentTransaction.remove(voteFragment);
                voteFragment.onDestroy();
            }
            if (matchThemUpFragment != null) {
                fragmentTransaction.remove(matchThemUpFragment);
                matchThemUpFragment.onDestroy();
            }


            // Fields are nulled only after all removals are queued, so each remove above still
            // received a real reference.
            scratchOffFragment = null;
            readAndThinkFragment = null;
            emptyFragment = null;
            notLiveFragment = null;
            this.unknownFragment = null;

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
            matchThemUpFragment = null;
        }
    }

    public void showExercise (Exercise mExercise) {
        if (mExercise != null) {
            // The exercise's type string is mapped to a lesson type code, which becomes
            // currentMode.
            currentMode = Constants.getLessonTypeCode(mExercise.getType());
            showModelFragment(currentMode);
            // After the fragment is shown, modes 1, 2, 4 and 6 request RECORD_AUDIO with code 1.
            // The result reaches onRecordAudioGranted or onRecordAudioDenied through the
            // permission proxy.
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

    /**
     * Run for socket event type 2. It closes the chat input if the edit box is visible, then posts
     * a ModelFragmentEvent for the current mode and exercise on the handler, so the event is
     * delivered after the current message finishes.
     */
    public void postModelEvent () throws Exception {
        L.debug("进入了MYMODE_ONE:" + currentMode);
        if (room_message_edit.getVisibility() == View.VISIBLE) {//检测文本聊天框是否显示，如果显示，就隐藏掉
            L.debug("此时聊天框是显示的，要隐藏掉，让学生好好回答题目");
            hideMessageInput();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // currentMode and exercise are read when the runnable runs, not when it was
                // posted.
                L.debug("进入了run:" + currentMode);
                EventManager.post(new ModelFragmentEvent(currentMode, exercise));
            }
        });
    }

    @Override
    public void setAudioEnabled(boolean isRight) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        dialogUtils.showRoomResultDialog(isRight, 3000);
        if (isRight) {
            setCurrentStep(7);
        } else {
            setCurrentStep(8);
        }
    }

    @Override
    public void setVideoEnabled(boolean videoEnabled) {
        // Passes the flag to the live view's muteLocalAudio; with no live view, nothing happens.
        if (liveView != null) {
            liveView.muteLocalAudio(videoEnabled);
        }
    }

    public void showTimerPromptDialog() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        // Plays sound step 10 before opening the enter-animation dialog.
        setCurrentStep(10);
        dialogUtils.showEnterAnimationDialog();
    }

    @Override
    public void showRankAt(int rankAt) {
        int currentStep = 2;
        L.debug("显示得分..." + rankAt);
        try {
            if (rankAt < 60) {
                currentStep = 1;
                setCurrentStep(4);
            } else if (rankAt < 70) {
                setCurrentStep(2);
            } else if (rankAt < 80) {
                setCurrentStep(3);
                currentStep = 3;
            } else {
                setCurrentStep(0);
                currentStep = 4;
            }
            // A score of 100 is shown as 99, after the sound and flag were already chosen from
            // 100.
            if (rankAt == 100) {
                rankAt -= 1;
            }
            L.debug("flag:" + currentStep);
            if (dialogUtils == null) {
                dialogUtils = new DialogUtils(this);
            }
            dialogUtils.showScoreResultDialog(currentStep, rankAt, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateRank(final Rank rank) throws Exception {
        //老师一对一模式
        if (CurLiveInfo.isOneOnOne()) return;
        // Nothing is shown in one-on-one rooms or for a null rank or null list. Only the first
        // three entries are displayed, and a missing slot is made INVISIBLE so its row keeps its
        // space. With two entries, rows one and two are visible and row three is invisible.
        if (rank != null) {
            List<Rank.DataEntity> dataEntities = rank.getData();
            if (dataEntities == null) {
                L.debug("排行榜为空");
            } else {
                int rankCount = dataEntities.size();
                if (rankCount > 0) {//不为0
                    if (rankCount >= 1) {//排行榜的数量大于等于一个时，显示第一个置
                        room_rank_one_line.setVisibility(View.VISIBLE);
                        //给第一个赋值
                        Rank.DataEntity dataEntity = dataEntities.get(0);
                        String username1 = dataEntity.getUsername();
                        ranking_one.setText(username1);
                        String profile_image_url = dataEntity.getProfile_image_url();
                        if (TextUtils.isEmpty(profile_image_url)) {
                            // An empty image url is replaced with a fixed non-empty string before
                            // loading.
                            profile_image_url = "ddd";
                        }
                        PhotoUtil.displayUrlResized(ranking_one_iv, profile_image_url, 80, 80);
                        // Each displayed row is checked against the own username, so sound step 6
                        // plays when the user is anywhere in the top three.
                        playSelfRankEffect(username1);
                    } else {
                        room_rank_one_line.setVisibility(View.INVISIBLE);
                    }
                    if (rankCount >= 2) {
                        room_rank_two_line.setVisibility(View.VISIBLE);
                        Rank.DataEntity dataEntity = dataEntities.get(1);
                        String username2 = dataEntity.getUsername();
                        ranking_two.setText(username2);
                        String profile_image_url2 = dataEntity.getProfile_image_url();
                        if (TextUtils.isEmpty(profile_image_url2)) {
                            profile_image_url2 = "ddd";
                        }
                        PhotoUtil.displayUrlResized(ranking_two_iv, profile_image_url2, 80, 80);
                        playSelfRankEffect(username2);
                    } else {
                        room_rank_two_line.setVisibility(View.INVISIBLE);
                    }
                    if (rankCount >= 3) {
                        room_rank_three_line.setVisibility(View.VISIBLE);
                        Rank.DataEntity dataEntity = dataEntities.get(2);
                        String username3 = dataEntity.getUsername();
                        ranking_three.setText(username3);
                        String profile_image_url3 = dataEntity.getProfile_image_url();
                        if (TextUtils.isEmpty(profile_image_url3)) {
                            profile_image_url3 = "ddd";
                        }
                        PhotoUtil.displayUrlResized(ranking_three_iv, profile_image_url3, 80, 80);
                        playSelfRankEffect(username3);
                    } else {
                        room_rank_three_line.setVisibility(View.INVISIBLE);
                    }
                    // The ranking rows replace the listen-carefully text.
                    tv_listen_carefully.setVisibility(View.GONE);
                    ranking_relative.setVisibility(View.VISIBLE);
                    // With remote video present, the hidden video strip's bottom_layout is made
                    // visible and passed with small_video_layout to showThenSwitch. Otherwise the
                    // ranking rows are passed with the listen-carefully text.
                    if (small_video_layout.getChildCount() > 0) {
                        small_video_layout.setVisibility(View.GONE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        animationUtils.showThenSwitch(bottom_layout, small_video_layout);
                    } else {
                        bottom_layout.setVisibility(View.VISIBLE);
                        animationUtils.showThenSwitch(ranking_relative, tv_listen_carefully);
                    }
                } else {
                    L.debug("排行榜没数据，不显示");
                }
            }
        }
    }

    private void playSelfRankEffect(String username) throws Exception {
        // Skipped when the own username was never loaded.
        if (!TextUtils.isEmpty(selfUsername)) {
            if (username.equals(selfUsername)) {
                L.debug("有自己上榜，启动音效");
                setCurrentStep(6);
            }
        }
    }

    @Override
    public Exercise getExercise() {
        return exercise;
    }

    public void onNewExercise (Exercise newExercise) {
        // A null exercise shows the empty fragment (mode 0). An exercise with the same id as the
        // current one changes nothing. A different or first exercise is stored and shown. This
        // path leaves animateSwitch as it was.
        if (newExercise == null) {
            L.debug("题型为空");
            showModelFragment(0);
        } else {
            if (exercise != null) {
                if (exercise.getId() != newExercise.getId()) {
                    L.debug("获取到的题型跟现有显示的题型不一致，替换");
                    exercise = newExercise;
                    showExercise(exercise);
                }
            } else {
                exercise = newExercise;
                showExercise(exercise);
            }
        }
    }

    @Override
    public Leaderboard getLeaderboard() {
        return leaderboard;
    }

    public void connectRoomChannel (int roomNum) {
        try {
            // If the app reports no room connection, a missing consumer or connection triggers a
            // full reconnect; otherwise the existing connection is reopened.
            if (!TalkpalApplication.getInstance().isRoomConnected()) {
                Consumer consumer = TalkpalApplication.getInstance().getConsumer();
                if (consumer == null) {
                    TalkpalApplication.getInstance().reconnect();
                } else if (consumer.getConnection() == null) {
                    TalkpalApplication.getInstance().reconnect();
                } else {
                    consumer.getConnection().reopen();
                }
            }

            // Subscribes to RoomChannel with room_id set to the room number. The Subscription is
            // kept for sendMessage and unsubscribeRoom.
            Channel roomChannel = new Channel("RoomChannel");
            roomChannel.addParam("room_id", roomNum);
            L.debug("roomId:" + roomNum);
            roomSubscription = TalkpalApplication.getInstance().getConsumer().getSubscriptions().create(roomChannel);
            roomSubscription.onConnected(new Subscription.ConnectedCallback() {
                @Override
                public void call() {
                    L.info("房间连接成功");
                    // A confirmed subscription resets the app's connect status to 0 and marks it
                    // connected. A rejection only marks it disconnected.
                    TalkpalApplication.getInstance().setConnectStatus(0);
                    TalkpalApplication.getInstance().setConnected(true);
                }
            }).onRejected(new Subscription.RejectedCallback() {
                @Override
                public void call() {
                    L.info("房间onRejected");
                    TalkpalApplication.getInstance().setConnected(false);
                }
            }).onReceived(new Subscription.ReceivedCallback() {
                @Override
                public void call(final JsonElement data) {
                    L.info("房间接收到服务器返回的信息1111---" + data.toString());
                    // While CurLiveInfo says the course cannot go live, every event is dropped.
                    if (CurLiveInfo.isCannotLive()) {
                        L.debug("不允许直播isCannotLive");
                    } else {
                        try {
                            // Events wait 500 ms by default. Types 9 and 10, and once live types
                            // 3, 4, 6, 7, 13 and 14, run with no delay. So an exercise (type 0)
                            // appears 500 ms after arrival, while a member join (type 3) is
                            // counted at once.
                            int delayday = 500;
                            final int eventType = JsonToBean.getEventType(data);
                            // Type 9 updates the live flag before the live check below. A matching
                            // lesson id sets it true, so the broadcast is dispatched and reaches
                            // initLiveRoom. A different lesson id sets it false, and this and
                            // every later event are dropped until a matching broadcast arrives.
                            if (eventType == 9) {
                                Broadcast broadcast = JsonToBean.parseBroadcast(data);
                                if (broadcast != null) {
                                    L.debug("收到开始直播的消息，直播的房间id为：" + broadcast.getLesson_id() + "-----" + CurLiveInfo.getLesson_id());
                                    //对比id，如果id一致，则开始
                                    if (CurLiveInfo.getLesson_id() == broadcast.getLesson_id()) {
                                        L.debug("老师已经开始直播了");
                                        CurLiveInfo.setIsLive(true);
                                        delayday = 0;
                                    } else {
                                        CurLiveInfo.setIsLive(false);
                                        delayday = 0;
                                    }
                                } else {
                                    delayday = 0;
                                }
                            }
                            if (eventType == 10) {
                                delayday = 0;
                            }

                            // Every type, including 9 and 10, is dispatched only while live. Type
                            // 10 clears the flag itself inside the runnable, after this check.
                            if (!CurLiveInfo.isLive()) {
                                L.debug("收到消息，但不是直播状态，所以不执行");
                            } else {
                                if (eventType == 6) {
                                    delayday = 0;
                                }
                                if (eventType == 3) {
                                    delayday = 0;
                                }
                                if (eventType == 4) {
                                    delayday = 0;
                                }
                                if (eventType == 7) {
                                    delayday = 0;
                                }
                                if (eventType == 13) {
                                    delayday = 0;
                                }
                                if (eventType == 14) {
                                    delayday = 0;
                                }

                                // A handler nulled by onRoomFinished is recreated here. The
                                // runnable's isFinishing check then keeps it away from the
                                // torn-down screen.
                                if (handler == null) {
                                    handler = new Handler();
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!isFinishing()) {
                                                if (room_likeview != null) {
                                                    // The star view is tried for every dispatched event,
                                                    // before the type switch.
                                                    room_likeview.tryAddStarView();
                                                }
                                                switch (eventType) {
                                                    case -1:
                                                        String errorMessage = JsonToBean.parseMessageText(data);
                                                        if (errorMessage != null) {
                                                            // The server text "Not enough pal points" is shown
                                                            // as the localized palpnum string. Other messages
                                                            // are shown as sent, and a null message shows
                                                            // nothing.
                                                            if ("Not enough pal points".equals(errorMessage)) {
                                                                showToastAuto(getString(R.string.palpnum));
                                                            } else {
                                                                showToastAuto(errorMessage);
                                                            }
                                                        }
                                                        break;
                                                    // 收到 题型 事件
                                                    case 0:
                                                        // -1 stands for no previous exercise, so the first
                                                        // parsed exercise always animates.
                                                        int lastExerciseId = -1;
                                                        if (exercise != null) {
                                                            lastExerciseId = exercise.getId();
                                                        }
                                                        exercise = JsonToBean.parseExercise(data);
                                                        if (exercise != null) {
                                                            if (exercise.getId() == lastExerciseId) {
                                                                animateSwitch = false;
                                                            } else {
                                                                animateSwitch = true;
                                                            }
                                                            showExercise(exercise);
                                                        }
                                                        // Any running animation on the ranking rows is
                                                        // cleared, even when parsing gave no exercise.
                                                        ranking_relative.clearAnimation();
                                                        break;

                                                    //收到 排行榜 事件
                                                    case 1:
                                                        // The parsed rank is kept in the field before the
                                                        // rows are drawn.
                                                        rank = JsonToBean.parseRank(data);
                                                        updateRank(rank);
                                                        break;

                                                    case 2:
                                                        // In one-on-one rooms, only the owner gets the
                                                        // exercise event; others get a view-only toast.
                                                        if (CurLiveInfo.isOneOnOne()) {//如果是一对一课程。
                                                            if (CurLiveInfo.isMyRoom()) {//判断，该房间是不是自己的教室
                                                                postModelEvent();
                                                            } else {
                                                                showToastAuto("这个教室不是你的，所以你只能看，不能答题");
                                                            }
                                                        } else {
                                                            postModelEvent();
                                                        }
                                                        break;

                                                    //用户进入房间
                                                    case 3:
                                                        // A join adds one member, with a floor of 1. A
                                                        // stored count of 0 becomes 1, and 5 becomes 6.
                                                        int allCount = CurLiveInfo.getMembers();
                                                        allCount++;
                                                        if (allCount < 1) {
                                                            allCount = 1;
                                                        }
                                                        CurLiveInfo.setMembers(allCount);
                                                        updateMemberCount(allCount);
                                                        break;

                                                    //用户退出房间
                                                    case 4:
                                                        // A leave subtracts one only above 1, so from 1
                                                        // nothing changes and the count never goes below 1
                                                        // here.
                                                        int current = CurLiveInfo.getMembers();
                                                        if (current > 1) {
                                                            current--;
                                                            CurLiveInfo.setMembers(current);
                                                            updateMemberCount(current);
                                                        }
                                                        break;

                                                    case 5://排行榜展示
                                                        currentMode = 3;
                                                        // The leaderboard is parsed before the rank fragment
                                                        // is added, so getLeaderboard already returns the
                                                        // new board when the fragment is created.
                                                        leaderboard = JsonToBean.parseLeaderboard(data);
                                                        showModelFragment(currentMode);
                                                        break;

                                                    case 6:
                                                        // Chat from the host name is logged. Any message
                                                        // whose sender differs from the own name is
                                                        // forwarded as ModelFragmentEvent 1001 with the text
                                                        // "sender:content". The own name falls back to the
                                                        // stored login response when selfUsername is empty.
                                                        MyMessage myMessage = JsonToBean.parseMyMessage(data);
                                                        String hostName = myMessage.getData().getSent_by().getUsername();
                                                        L.debug("username  " + hostName + "---" + CurLiveInfo.getHostName());
                                                        if (hostName.equals(CurLiveInfo.getHostName())) {
                                                            logContent(myMessage.getData().getContent());
                                                        }
                                                        String selfName = selfUsername;
                                                        if (!TextUtils.isEmpty(hostName)) {
                                                            if (TextUtils.isEmpty(selfName)) {
                                                                if (loginResponse == null) {
                                                                    loginResponse = TalkpalApplication.getInstance().getLoginResponse();
                                                                }
                                                                selfName = loginResponse.getData().getUsername();
                                                            }
                                                            final String content = myMessage.getData().getContent();
                                                            if(!hostName.equals(selfName))
                                                                EventManager.post(new ModelFragmentEvent(1001, hostName + ":" + content));
                                                        }
                                                        break;
                                                    case 9:
                                                        //收到直播开始时，执行直播间初始化操作
                                                        L.debug("收到直播开始：进行直播间初始化");
                                                        // The start broadcast schedules pal points and runs
                                                        // initLiveRoom, which hides the preview and starts
                                                        // the live view.
                                                        if (room_likeview != null) {
                                                            room_likeview.scheduleAddPalPoint();
                                                        }
                                                        initLiveRoom();
                                                        break;
                                                    case 10:
                                                        // The end event leaves the live room without closing
                                                        // the screen, turns the live flag off, shows the
                                                        // comment prompt and closes the chat input.
                                                        if (liveView != null) {
                                                            liveView.leaveRoom(false);
                                                        }
                                                        CurLiveInfo.setIsLive(false);
                                                        showCommentTip();
                                                        hideMessageInput();
                                                        break;
                                                    case 11:
                                                        L.debug("邀请上麦");
                                                        // An invite opens the host's video invite dialog
                                                        // through refreshRoomUi.
                                                        refreshRoomUi();
                                                        break;
                                                    case 12:
                                                        if (liveView != null) {
                                                            liveView.stopBroadcast();
                                                        }
                                                        break;
                                                    case 13:
                                                        // Emojis from the own username are skipped, because
                                                        // sendLike already played them locally. Others are
                                                        // shown only when ClickFilter.isFastEmoji() allows.
                                                        UserInfoBean bonuseResponse = JsonToBean.parseUserInfo(data);
                                                        EmojiBean emojiBean2 = JsonToBean.parseEmojiBean(data);
                                                        if (bonuseResponse != null) {
                                                            String username = bonuseResponse.getData().getUsername();
                                                            if (!username.equals(selfUsername)) {
                                                                if (!TextUtils.isEmpty(username)) {
                                                                    if (!ClickFilter.isFastEmoji()) {
                                                                        L.debug("显示点赞");
                                                                        showLikeAnimation(username, emojiBean2.getId());
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case 14:
                                                        // A vote with a sender name and a parsed answer is
                                                        // passed on as a ModelPollEvent through logVote.
                                                        UserInfoBean userInfoResponse = JsonToBean.parseUserInfo(data);
                                                        VoteBean voteBean = JsonToBean.parseVoteBean(data);
                                                        if (userInfoResponse != null) {
                                                            String username = userInfoResponse.getData().getUsername();
                                                            if (!TextUtils.isEmpty(username)) {
                                                                if (voteBean != null) {
                                                                    L.debug("显示点赞");
                                                                    logVote(username, voteBean.getAnswer());
                                                                }
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            // An exception while handling one event is printed and
                                            // does not stop later events, since each event runs in
                                            // its own runnable.
                                            e.printStackTrace();
                                        }
                                    }
                                }, delayday);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }//end isCannotLive
                }
            }).onDisconnected(new Subscription.DisconnectedCallback() {
                @Override
                public void call() {
                    // Disconnects and failures are only logged; nothing here reconnects.
                    L.info("房间onDisconnected");
                }
            }).onFailed(new Subscription.FailedCallback() {
                @Override
                public void call(ActionCableException e) {
                    L.info("房间onFailed");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unsubscribeRoom () {
        try {
            // Removes the room subscription from the current consumer. It does nothing when there
            // is no subscription or no consumer.
            if (roomSubscription != null) {
                Consumer consumer = TalkpalApplication.getInstance().getConsumer();
                if (consumer != null) {
                    consumer.getSubscriptions().remove(roomSubscription);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMemberCount (int count) {
        // Counts below 1 are shown as 1.
        if (count < 1) {
            count = 1;
        }
        if (memberCountsView != null) {
            memberCountsView.setText("" + count);
        }
    }

    private void logContent (String content) {
        L.debug("content:" + content);
    }

    public void onMicChoice (int choice) {
        L.debug("用户选择上麦结果：" + choice);
        // Choice 1 requests the camera and audio. Any other value sends "reject_video_chat" and
        // pauses the live view.
        if (choice == 1) {
            requestCameraPermission();
        } else {
            copyAssetToFile("reject_video_chat", "");
            if (liveView != null) liveView.onPause();
        }
    }

    public boolean sendMessage (String action, String message, int id, String choice) {
        // When the room is not connected, the message is not sent or queued. A reconnect starts, a
        // toast is shown and false is returned, which room_message_btn uses to reset its send
        // filter.
        if (!TalkpalApplication.getInstance().isRoomConnected()) {
            TalkpalApplication.getInstance().reconnect();
            showToastAuto(getString(R.string.room_senderror));
            return false;
        }
        JsonObject data = new JsonObject();
        // An empty message or choice is left out of the payload.
        if (!TextUtils.isEmpty(message)) {
            data.addProperty("message", message);
        }
        if (!TextUtils.isEmpty(choice)) {
            data.addProperty("choice", choice);
        }
        // -1 means no id; any other value, including 0, is sent.
        if (id != -1) {
            data.addProperty("id", id);
        }
        // For example, sendLike(5) performs "emoji" with the data {"id":5}.
        roomSubscription.perform(action, data);
        return true;
    }


    @Override
    public boolean copyAssetToFile(String action, String message) {
        return sendMessage(action, message, -1, null);
    }

    public void sendLike (int emojiId) {
        // Sends the emoji, then plays it locally, since the echoed event type 13 for the own
        // username is skipped.
        L.debug("点赞：" + roomNum);
        sendMessage("emoji", null, emojiId, null);
        showLikeAnimation(selfUsername, emojiId);
        room_likeview.changeClickNum(false);
    }

    private void showLikeAnimation (String userId, int emojiId) {
        room_likeview.showLikeEmoji(userId, emojiId);
    }

    private void logVote (String userId, String vote) {
        // Votes are posted as ModelPollEvent with only the answer; the user id is only logged.
        L.debug("统计：" + userId + "  vote:" + vote);
        EventManager.post(new ModelPollEvent(vote));
    }


    @Override
    public void setCurrentStep(int step) {
        // The player is created on first use, so sounds work even before startRoomSession makes
        // one.
        if (soundUtils == null ) {
            soundUtils = new SoundUtils(this, -1);
        }
        soundUtils.play(step);
    }

    @Override
    public void onBackPressed() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        // Back first deals with an open dialog. It dismisses the dialog unless dialogState is 2,
        // in which case the dialog stays. With no dialog open, the exit dialog is shown.
        if (dialogUtils.isDialogShowing()) {
            if (dialogUtils.dialogState != 2) {
                dialogUtils.dismissDialog();
            }
        } else {
            dialogUtils.showExitRoomDialog();
        }
    }

    public void closeRoom(){
        stopLiveOrClose();
    }


    /**
     * With a live view, leaving is handed to leaveRoom(true). Without one, onRoomFinished tears
     * down and finishes directly.
     */
    private void stopLiveOrClose() {
        if (liveView != null) {
            liveView.leaveRoom(true);
        } else {
            onRoomFinished();
        }
    }

    @Override
    public void refreshRoomUi() {
        L.debug("正在邀请你上麦");
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        // Shows the video invite dialog with the host's avatar and name.
        dialogUtils.showInviteVideoDialog(CurLiveInfo.getHostAvator(), CurLiveInfo.getHostName());

    }

    /**
     * Sends question feedback with the lesson id and type index as strings. The helper is created
     * on demand if it is not already there.
     */
    public void sendLessonEvent(int typeIndex, String message) {
        L.debug("lesson_id:--" + CurLiveInfo.getLesson_id() + "---" + typeIndex + "---" + message);
        if (roomHelper == null) {
            roomHelper = new RoomFragHelper(this);
        }
        //题目反馈
        roomHelper.submitFeedback("" + CurLiveInfo.getLesson_id(), "" + typeIndex, message);
    }

    public void showFeedbackState( int state) {
        // State 0 creates the HUD if needed and shows progress. States 1 and -1 only update an
        // existing HUD, so they show nothing if no 0 came first. Other values are ignored.
        if (state == 0) {
            if (progressHud == null) {
                progressHud = new SVProgressHUD(this);
            }
            progressHud.showWithStatus(getString(R.string.feedback_commit));
        }

        if (state == 1) {
            if (progressHud != null) {
                progressHud.showSuccessWithStatus(getString(R.string.room_thankfeedback));
            }
        }

        if (state == -1) {
            if (progressHud != null) {
                progressHud.showErrorWithStatus(getString(R.string.room_feedback_error));
            }
        }
    }

    /**
     * hideSystemUi passes true and showSystemUi passes false, so both also hide or show the action
     * bar.
     */
    public void hideSystemUi() {
        setSystemUiVisible(true);
    }

    public void showSystemUi() {
        setSystemUiVisible(false);
    }

    /**
     * Hides only while the action bar is showing; otherwise nothing happens.
     */
    public void autoHideUi() {
        if (actionBar.isShowing()) {
            setSystemUiVisible(true);
        }
    }
    public void autoShowUi() {
        if (!actionBar.isShowing()) {
            setSystemUiVisible(false);
        }
    }

    /**
     * The action bar's visibility stands in for the whole chrome state.
     */
    public void toggleSystemUi() {
        if (actionBar.isShowing()) {
            autoHideUi();
        } else {
            autoShowUi();
        }
    }

    // true hides the status bar, navigation bar and action bar, false shows them again
    public void setSystemUiVisible(boolean hide) {
        View decorView = getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        int flags;
        // The hide flags are added to the existing bits, so the layout flags from
        // applyImmersiveMode stay set.
        if (hide) {
            flags = systemUiVisibility | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            actionBar.hide();
        } else {
            // Showing clears only the four hide and immersive bits and leaves the layout flags in
            // place.
            flags = systemUiVisibility & ~View.SYSTEM_UI_FLAG_FULLSCREEN & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    & ~View.SYSTEM_UI_FLAG_IMMERSIVE & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            actionBar.show();
        }
        decorView.setSystemUiVisibility(flags);
    }


    public void keepScreenOn() {
        L.debug("不锁屏");
        // Keeps the screen on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void requestAudioPermission() {
        // Request code 1 is routed by the permission proxy to onRecordAudioGranted or
        // onRecordAudioDenied.
        MPermissions.requestPermissions(this, 1, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions is given the result first, so the annotated grant or denied method for the
        // code runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1)
    public void onRecordAudioGranted() {
    }

    @PermissionDenied(1)
    public void onRecordAudioDenied() {
        showToastAuto(getString(R.string.room_audio_tip));
    }

    private void requestCameraPermission() {
        // Request code 2 asks for both camera and audio. The proxy routes the result to
        // onCameraGranted or onCameraDenied.
        MPermissions.requestPermissions(this, 2, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @PermissionGrant(2)
    public void onCameraGranted() {
        // Switches the live view to broadcasting, then tells the room the video chat was accepted.
        liveView.switchToBroadcaster();
        copyAssetToFile("accept_video_chat", "");
    }

    @PermissionDenied(2)
    public void onCameraDenied() {
        // Pauses the live view, tells the room the video chat was rejected and explains why with a
        // toast.
        liveView.onPause();
        copyAssetToFile("reject_video_chat", "");
        showToastAuto(getString(R.string.room_camera_tip));
    }

    /**
     * Reached from onDestroy and from stopLiveOrClose. Each step checks for null, so objects
     * already released and nulled are skipped.
     */
    @Override
    public void onRoomFinished() {
        try {
            // Calls onDestroy on each fragment directly; this does not go through a transaction.
            if (emptyFragment != null) {
                emptyFragment.onDestroy();
            }
            if (scratchOffFragment != null) {
                scratchOffFragment.onDestroy();
            }
            if (readAndThinkFragment != null) {
                readAndThinkFragment.onDestroy();
            }
            if (notLiveFragment != null) {
                notLiveFragment.onDestroy();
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
            if (matchThemUpFragment != null) {
                matchThemUpFragment.onDestroy();
            }
            if (fragmentManager != null) {
                fragmentManager = null;
            }
            // Live info is cleared before the subscription is dropped and the media is released.
            CurLiveInfo.cleanDatas();
            unsubscribeRoom();
            if (room_agora != null) {
                room_agora.release();
            }
            if (playerRef != null && playerRef.get() != null) {
                ((SampleVideo) playerRef.get()).release();
                ((SampleVideo) playerRef.get()).releaseContext();
            }
            GSYVideoPlayer.releaseAllVideos();
            if (roomHelper != null) {
                roomHelper.release();
                roomHelper = null;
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

            // Removing every callback stops the delayed session start, the auto-hide and any
            // queued socket events from running after teardown.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (liveView != null) {
                liveView.releaseChannel();
                liveView = null;
            }

            if (soundUtils != null) {
                soundUtils.release();
                soundUtils = null;
            }

            // finish is also called in the catch, so the screen closes even if a release step
            // throws.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        L.debug("全部销毁成功");
    }

}

/*
 * Runs a six-seat word game room screen. It reads the room from a JSON "data" extra, builds the
 * seat grid, audience strip, description list and scrolling comment overlay, then opens the socket
 * through TalkerHelper. Each server message is handled in handleReceive by its type field. The
 * players list keeps six entries, with empty PlayerBean placeholders for free seats, and index i
 * matches grid child i and ready badge seatPopup(i+1). Views must exist before any data arrives,
 * so the first onResume runs initViews before initData, and initData is skipped when no room was
 * parsed.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.AuditoriumAdapter;
import com.dorvilia.talkpallive.adapters.TalkerChooseWordAdapter;
import com.dorvilia.talkpallive.adapters.TalkerDescripttionAdapter;
import com.dorvilia.talkpallive.adapters.TalkerUserAdapter;
import com.dorvilia.talkpallive.model.TalkerData.BaseType;
import com.dorvilia.talkpallive.model.TalkerData.CandidateWordsType;
import com.dorvilia.talkpallive.model.TalkerData.ChoosingWordType;
import com.dorvilia.talkpallive.model.TalkerData.CompletedType;
import com.dorvilia.talkpallive.model.TalkerData.DescribingType;
import com.dorvilia.talkpallive.model.TalkerData.ErrorType;
import com.dorvilia.talkpallive.model.TalkerData.GuessCorrectlyType;
import com.dorvilia.talkpallive.model.TalkerData.JoinType;
import com.dorvilia.talkpallive.model.TalkerData.LeaveType;
import com.dorvilia.talkpallive.model.TalkerData.MessageType;
import com.dorvilia.talkpallive.model.TalkerData.PlayType;
import com.dorvilia.talkpallive.model.TalkerData.PlayerBean;
import com.dorvilia.talkpallive.model.TalkerData.PlayersType;
import com.dorvilia.talkpallive.model.TalkerData.ReadyOrAbordType;
import com.dorvilia.talkpallive.model.TalkerData.ResultType;
import com.dorvilia.talkpallive.model.TalkerData.RoundType;
import com.dorvilia.talkpallive.model.TalkerData.StartType;
import com.dorvilia.talkpallive.model.TalkerData.TalkerRoom;
import com.dorvilia.talkpallive.model.TalkerData.TimeOutType;
import com.dorvilia.talkpallive.model.TalkerData.WordType;
import com.dorvilia.talkpallive.presenters.TalkerHelper;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.KeyboardUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.utils.SoundUtils;
import com.dorvilia.talkpallive.utils.SpacesItemDecorationUtils;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

public class RoomTalkerActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_rules)
    ImageView btnRules;
    @BindView(R.id.tv_room_title)
    TextView tvRoomTitle;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.btn_bad)
    ImageView btnBad;
    @BindView(R.id.btn_flower)
    ImageView btnFlower;
    /**
     * Comment overlay view. onDestroy sets it to null, which is why the asynchronous avatar
     * callbacks in addDanmaku check it before adding an item.
     */
    @BindView(R.id.danmaku_panel)
    IDanmakuView model_danmaku_panel;
    /**
     * Three-column grid of the six seats. Child view i is the anchor for badges of players.get(i),
     * and getChildAt returns only children currently laid out.
     */
    @BindView(R.id.gv_users)
    RecyclerView gvUsers;
    @BindView(R.id.recyclerView_Auditorium)
    RecyclerView recyclerView_Auditorium;
    @BindView(R.id.ll_bottom)
    QMUIRoundLinearLayout llBottom;
    @BindView(R.id.rl_description_list)
    RecyclerView rl_description_list;
    @BindView(R.id.et_input_text)
    EditText etInputText;
    @BindView(R.id.tv_word)
    TextView tv_word;
    /**
     * The text of this button also serves as the ready state: onViewClicked compares it with
     * R.string.ready to decide what setReady receives.
     */
    @BindView(R.id.btn_ready)
    public TextView btnReady;//准备按钮
    @BindView(R.id.auditoriumNumber)
    LinearLayout auditoriumNumber;
    @BindView(R.id.numberPerson)
    public TextView numberPerson;//room观众数量
    @BindView(R.id.auditoriumPhoto)
    RelativeLayout auditoriumPhoto;
    @BindView(R.id.rl_layout_input_panel0)
    LinearLayout rl_layout_input_panel0;
    @BindView(R.id.iv_room_bg)
    SimpleDraweeView ivRoomBg;
    @BindView(R.id.txt_invite)
    public TextView txt_invite;//邀请
    @BindView(R.id.ll_header_dashboard)
    QMUIRoundLinearLayout ll_header_dashboard;

    /**
     * Used only as the initial capacity of readyUserIds. The seat loops in this class use the
     * literal 6, so changing this value alone does not change the number of seats.
     */
    final int maxPlayers = 6;
    public int viewerCount = 0;//观众数量
    private TalkerRoom room;
    TalkerHelper talkerHelper;
    TalkerUserAdapter userAdapter;
    TalkerDescripttionAdapter descriptionAdapter;

    /**
     * Mode codes passed as the second argument of updateScore to pick the seat effect. modeReady
     * and modeWait show the ready badge, modeAbort removes it, modeTyping shows the typing badge,
     * and modeScore stores the new score and shows the points gained.
     */
    final int modeTyping = 0;
    final int modeReady = -1;
    final int modeAbort = -2;
    final int modeScore = 1;
    final int modeWait = -3;
    /**
     * Tracks whether the audience photo strip is shown; only toggleAuditorium flips it.
     */
    private boolean auditoriumVisible = false;

    /**
     * Backing list shared with auditoriumAdapter, so changes to it must be followed by an adapter
     * notify; it is rebuilt from "result" replies.
     */
    private List<ResultType.ViewersBean> viewers;
    AuditoriumAdapter auditoriumAdapter;
    /**
     * Player who is currently choosing or describing. It is set on "choosing word" and cleared on
     * "completed", and handleReceive uses it to decide where chat text goes.
     */
    PlayerBean currentPlayer;
    /**
     * Backing list of descriptionAdapter. addMessage keeps it to one run of consecutive messages
     * from a single sender.
     */
    List<MessageType.MessageBean> messages;
    /**
     * Word this user picked from the candidate dialog; also shown in the header.
     */
    String currentWord;
    int roomState = 1;

    /**
     * Ready badges per seat: seatPopup1 is seat 1 (players index 0) through seatPopup6 for seat 6,
     * and null means no badge. Only showSeatPopup and dismissSeatPopup assign these fields.
     */
    PopupWindow seatPopup1;
    PopupWindow seatPopup2;
    PopupWindow seatPopup3;
    PopupWindow seatPopup4;
    PopupWindow seatPopup5;
    PopupWindow seatPopup6;
    int seatCount;
    /**
     * Pending auto-dismiss for scorePopup. It is disposed before a new score popup is made,
     * because its callback reads the scorePopup field and would otherwise close the newer popup
     * early.
     */
    Disposable popupDismissTimer;
    PopupWindow scorePopup;
    /**
     * Seconds the score popup stays up. showScorePopup sets 2 for typing and 3 for scores 2, 5 and
     * 7; any other increment reuses the value left by the previous call.
     */
    int popupDurationSeconds = 2;
    SoundUtils soundUtils;
    /**
     * User ids collected from "ready" messages. The contains check keeps each id at most once.
     */
    List<Integer> readyUserIds;
    private ResultType result;
    /**
     * Text of the last handled server message. handleReceive drops a message whose text equals
     * this one, so only consecutive duplicates are filtered.
     */
    String lastResponse;
    /**
     * Ticking subscription behind tvPlayTime. startCountdown disposes any previous one first, so
     * at most one countdown updates the label.
     */
    Disposable countdownTimer;
    DialogUtils dialogUtils;
    /**
     * Saved from the "start" message and handed to loadLeaderBoard on "end". It stays null if no
     * "start" was received by this activity.
     */
    StartType startInfo;
    /**
     * Makes onResume build the views and connect only once per activity instance; later resumes
     * only resume the music.
     */
    boolean firstResume = true;
    /**
     * Holds six entries after initViews, and updatePlayer and removePlayer keep that size. Free
     * seats are PlayerBean objects whose user is null.
     */
    private List<PlayerBean> players;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setFullScreen();
        setContentView(R.layout.activity_talker_room);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The room arrives as a JSON string in the "data" extra. If the extra is missing or
            // empty, room stays null and onResume skips initData, so no socket is opened.
            String room_content = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(room_content)) {
                L.dump("获取到的 talker room 数据：\n" + room_content);
                room = GsonUtil.fromJson(room_content, TalkerRoom.class);
            }
        }
        L.trace("你说我猜房间 onCreate");

    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.talker_statue_color);
    }

    /**
     * Requires room to be non-null and the lists from initViews to exist. It sets the title from
     * the room id, then opens the socket through TalkerHelper, after which server messages can
     * reach handleReceive.
     */
    void initData() {
        L.log("开始初始化数据");
        readyUserIds = new ArrayList<>(maxPlayers);//准备的玩家
        tvRoomTitle.setText(String.format(getString(R.string.TalkerRoomTitle), room.getId()));
        this.getTalkerHelper().connectSocket();
        // Created after connectSocket; handleReceive uses it for the "start" and "guess correctly"
        // sounds.
        soundUtils = new SoundUtils(this, -1);
    }

    /**
     * Builds every adapter and list that handleReceive writes to, so it must run before initData
     * connects the socket.
     */
    void initViews() {
        L.trace("init initView");
        initDanmaku();
        rl_description_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Twelve is only the initial capacity; addMessage controls how many entries stay.
        messages = new ArrayList<>(12);
        descriptionAdapter = new TalkerDescripttionAdapter(R.layout.item_talker_description, messages);
        rl_description_list.setAdapter(descriptionAdapter);

        // Three columns give the six seats two rows.
        gvUsers.setLayoutManager(new GridLayoutManager(this, 3));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 水平展示  默认是垂直展示的
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView_Auditorium.setLayoutManager(linearLayoutManager);

        // Six placeholder players fill the grid from the start, so seat index i always has a row
        // that updatePlayer can replace.
        players = new ArrayList<>();
        //初始化6个位置需要占位的players
        for (int i = 0; i < 6; i++) {
            players.add(new PlayerBean());
        }
        userAdapter = new TalkerUserAdapter(R.layout.item_talker_user, players);
        viewers = new ArrayList<>();
        auditoriumAdapter = new AuditoriumAdapter(R.layout.item_user_auditorium, viewers);
        gvUsers.setAdapter(userAdapter);
        recyclerView_Auditorium.addItemDecoration(new SpacesItemDecorationUtils(5));
        recyclerView_Auditorium.setAdapter(auditoriumAdapter);

        etInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only the IME send action is handled. Non-empty text is sent through
                    // TalkerHelper, and the field is cleared only when sendMessage reports
                    // success, so text from a failed send stays for another try. Empty text only
                    // shows a toast.
                    case EditorInfo.IME_ACTION_SEND:
            /*隐藏软键盘*/
                        if (!TextUtils.isEmpty(etInputText.getText().toString())) {
                            KeyboardUtils.hideKeyboard(RoomTalkerActivity.this, etInputText);
                            L.log("发送：" + etInputText.getText().toString());
                            if (!getTalkerHelper().sendMessage(etInputText.getText().toString())) {
                                showToast(getString(R.string.room_senderror));
                            } else {
                                etInputText.setText("");
                            }
                        } else {
                            showToast(getString(R.string.inputEmpty));
                        }
                        // Returning true consumes the send action so the keyboard does not act on
                        // it again.
                        return true;
                    default:

                        break;
                }
                return false;
            }
        });
        // Music starts with false here; "start" switches to true and "end" back to false.
        getTalkerHelper().playBgm(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setFullScreen();
        }
    }

    /**
     * 加入新的消息，并刷新界面
     */
    void addMessage(MessageType.MessageBean msg) {
        if (!messages.isEmpty()) {
            PlayerBean.UserBean lastSender = messages.get(0).getSent_by();
            PlayerBean.UserBean newSender = msg.getSent_by();
            if (lastSender != null && newSender != null &&
                    lastSender.getId() != newSender.getId()) {
                messages.clear();
            }
        }
        messages.add(msg);
        descriptionAdapter.notifyDataSetChanged();
        if (messages.size() > 3) {
            rl_description_list.smoothScrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Configures the comment overlay with at most five scrolling lines and overlap prevention, and
     * draws each item by inflating a view holder with avatar, name and text. It then prepares the
     * panel with a parser built from R.raw.comments. addDanmaku calls this again when
     * danmakuContext is null.
     */
    void initDanmaku() {
        L.trace("init initDanmuku");
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();

        // Caps right-to-left scrolling items at five rows.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // preventOverlapping receives true for scrolling and top-fixed items.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuBold(true);
        // Duplicate texts are not merged, so repeated chat lines each appear, and scrolling runs
        // at 1.2 times the library speed.
        danmakuContext.setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1f)
                .setCacheStuffer(new ViewCacheStuffer<TalkerDanmuViewHolder>() {
                    // Scratch reference reused by each bind call; it holds the tag of the item
                    // being drawn.
                    PlayerBean.UserBean user;

                    @Override
                    public void onBindViewHolder(int type, TalkerDanmuViewHolder holder, BaseDanmaku baseDanmaku,
                                                 AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
                        bindDanmu(type, holder, baseDanmaku, displayerConfig, paint);
                    }

                    @Override
                    public TalkerDanmuViewHolder onCreateViewHolder(int type) {
                        return createDanmuViewHolder(type);
                    }

                    public TalkerDanmuViewHolder createDanmuViewHolder(int type) {
                        return new TalkerDanmuViewHolder(View.inflate(getApplicationContext(), R.layout.item_danmu_in_talker, null));
                    }

                    // The tag of an item is the UserBean set in addDanmaku. With a user, the
                    // avatar is the cached header bitmap or a default image. A join notice renders
                    // on one line as name plus text with empty content, while chat renders the
                    // name with a colon and the text below. Without a tag, only the text is shown,
                    // in the name field.
                    public void bindDanmu(int type, TalkerDanmuViewHolder holder,
                                          BaseDanmaku danmaku,
                                          AndroidDisplayer.DisplayerConfig config, TextPaint paint) {
                        //通过 view 的形式来展示 danmuku 显示方式
                        holder.nameView.setTextColor(danmaku.textColor);
                        user = (PlayerBean.UserBean) danmaku.tag;
                        if (user != null) {
                            if (user.getHeaderBitmap() != null) {
                                holder.avatarView.setImageBitmap(user.getHeaderBitmap());
                            } else {
                                holder.avatarView.setImageResource(R.mipmap.login_avatar);
                            }
                            if (getString(R.string.join_game).equals(danmaku.text)) {
                                holder.nameView.setText(user.getUsername() + " " + danmaku.text);
                                holder.contentView.setText("");
                            } else {
                                holder.nameView.setText(user.getUsername() + "：");
                                holder.contentView.setText(danmaku.text);
                            }
                        }else {
                            holder.nameView.setText(danmaku.text);
                        }
                    }


                    // Clears the tag when an item is released, so the cached item no longer holds
                    // the user or its bitmap.
                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {
                        super.releaseResource(danmaku);
                        danmaku.setTag(null);
                    }
                }, null)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        // Runs only when the panel view was bound. Playback starts from the prepared callback, not
        // right after prepare, because prepare completes asynchronously.
        if (model_danmaku_panel != null) {
            danmakuParser = createDanmakuParser(getResources().openRawResource(R.raw.comments));
            model_danmaku_panel.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer danmakuTimer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku baseDanmaku) {

                }

                @Override
                public void prepared() {
                    model_danmaku_panel.start();
                }
            });
            model_danmaku_panel.prepare(danmakuParser, danmakuContext);
            model_danmaku_panel.showFPS(false);
            model_danmaku_panel.enableDanmakuDrawingCache(true);
        }


    }

    /**
     * Adds one scrolling item 1200 ms ahead of the panel clock. The text is blue for users whose
     * gender is "male" and for join notices, pink otherwise. When the user has a profile URL,
     * Picasso loads an 80x80 avatar on a new thread, the bitmap is stored on the UserBean, and the
     * item is added on the main thread. If the load fails, the item is added without the avatar. A
     * null user shows nothing.
     */
    private void addDanmaku(boolean islive, String content, PlayerBean.UserBean userBean) {

        L.print("addDanmaku islive = " + islive + " content = " + content);
        // When the context is missing it is rebuilt, but the current item is dropped rather than
        // queued.
        if (danmakuContext == null) {
            L.trace("danmakuContext 是空的");
            initDanmaku();
        } else {
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku != null && model_danmaku_panel != null) {
                if (userBean == null) {
                    L.trace("userBean 是空的");
                    return;
                }
                danmaku.text = content;
                danmaku.setTag(userBean);
                danmaku.padding = 5;
                danmaku.priority = 1;// 一定会显示, 一般用于本机发送的弹幕
                danmaku.isLive = islive;
                // Schedules the item relative to the panel clock: at 5000 ms it is timed for 6200
                // ms.
                danmaku.setTime(model_danmaku_panel.getCurrentTime() + 1200);
                if (userBean != null) {
                    if ("male".equals(userBean.getGender()) || getString(R.string.join_game).equals(content))
                        danmaku.textColor = getResources().getColor(R.color.danmu_blue);
                    else
                        danmaku.textColor = getResources().getColor(R.color.danmu_pink);
                }

                // Without a profile URL the item is added at once with the default avatar.
                if (TextUtils.isEmpty(userBean.getProfile_image_url())) {
                    model_danmaku_panel.addDanmaku(danmaku);
                } else {
                    Observable.just(userBean.getProfile_image_url())
                            .subscribeOn(Schedulers.newThread())
                            .map(new Function() {
                                @Override
                                public Object apply(Object o) throws Exception {
                                    String url = (String) o;
                                    Bitmap bitmap = Picasso.with(getApplicationContext()).load(url).priority(Picasso.Priority.HIGH).tag(url).resize(80, 80)
                                            .get();
                                    return bitmap;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    Bitmap bitmap = (Bitmap) o;
                                    if (bitmap != null) {
                                        userBean.setHeaderBitmap(bitmap);
                                        danmaku.setTag(userBean);
                                    }
                                    // The panel may have been released and set to null by
                                    // onDestroy while the avatar was loading.
                                    if (model_danmaku_panel != null)
                                        model_danmaku_panel.addDanmaku(danmaku);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    L.trace("avatar load failed: " + throwable);
                                    if (model_danmaku_panel != null)
                                        model_danmaku_panel.addDanmaku(danmaku);
                                }
                            });

                }


            } else {
                L.trace("danmaku 是空的");
            }
        }
    }

    /**
     * A null stream yields a parser whose parse returns an empty Danmakus. Otherwise the stream is
     * loaded with the factory's TAG_BILI loader and parsed with BiliDanmukuParser. A load error is
     * only printed, and the parser still receives whatever data source the loader holds.
     */
    private BaseDanmakuParser createDanmakuParser(InputStream is) {
        if (is == null) {
            return new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return createEmptyDanmakus();
                }

                protected Danmakus createEmptyDanmakus() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            loader.load(is);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;
    }

    /**
     * Set in initDanmaku and cleared in onDestroy; addDanmaku rebuilds it when it finds null.
     */
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;




    /**
     * Removes the first seat whose user id matches and appends an empty placeholder, so the list
     * stays at six. Ready badges after the freed seat then move up by one. Example: the user at
     * index 1 (seat 2) leaves; players at indexes 2-5 move to 1-4, index 5 becomes empty, and
     * badges for seats 3-6 move to seats 2-5.
     */
    void removePlayer(PlayerBean.UserBean user) {
        if (user == null || players == null || players.isEmpty()) {
            return;
        }
        for (int i = 0; i < players.size(); i++) {
            PlayerBean temPlayerBean = players.get(i);
            if (temPlayerBean.getUser() != null && user.getId() == temPlayerBean.getUser().getId()) {
                players.remove(i);
                L.trace("playerBeans add item null in remmoveOnePlay");
                players.add(new PlayerBean());
                userAdapter.notifyDataSetChanged();
                // Index i is converted to the 1-based seat number that the popup methods expect.
                shiftSeatPopups(i + 1);
                return;
            }
        }
    }

    /**
     * Moves the ready badges after the vacated seat up by one seat, following the shifted players.
     */
    private void shiftSeatPopups(int leftSeat) {
        // The badge of the vacated seat goes first, since that seat now holds the next player.
        dismissSeatPopup(leftSeat);
        // Snapshot of the six fields taken before any move. Each later seat is read once in
        // ascending order, so badges recreated at seat-1 do not affect the check.
        PopupWindow[] popups = {seatPopup1, seatPopup2, seatPopup3, seatPopup4, seatPopup5, seatPopup6};
        for (int seat = leftSeat + 1; seat <= 6; seat++) {
            if (popups[seat - 1] != null) {
                dismissSeatPopup(seat);
                // The anchor is grid child seat-2, the 0-based index of the seat one lower; for
                // example, the badge of seat 4 is recreated on child 2 as seat 3.
                showSeatPopup(gvUsers.getChildAt(seat - 2), seat - 1);
            }
        }
    }

    /**
     * Places a player in the first slot that is either empty or already holds the same user id,
     * replacing that slot in place. The scan stops at the first empty slot, and the position field
     * of the bean is not consulted. Example with [A, B, empty, ...]: an update for B replaces
     * index 1, and a new C goes to index 2. If all six seats hold other users, nothing changes.
     * onePlayerBean is expected to carry a user, since its id is read.
     */
    void updatePlayer(PlayerBean onePlayerBean) {
        if (players == null)
            players = new ArrayList<>();
        // Pads the list back to six placeholders before searching.
        if (players.size() < 6) {
            for (int i = players.size(); i < 6; i++) {
                players.add(new PlayerBean());
            }
        }
        int addIndex = 0;
        boolean isAdd = false;
        for (int i = 0; i < players.size(); i++) {
            PlayerBean temPlayerBean = players.get(i);
            if (temPlayerBean.getUser() == null) {
                addIndex = i;
                isAdd = true;
                L.dump("updateOneUser 遇到占位的空player" + " i = " + i + " user = " + onePlayerBean.getUser().getUsername());
                break;
            }
            // Reached only for occupied slots, because the empty-slot check above breaks first.
            if (onePlayerBean.getUser().getId() == temPlayerBean.getUser().getId()) {
                //有相同的用户，覆盖该用户
                addIndex = i;
                isAdd = true;
                L.dump(i + " 新加入的用户已经存在list中了,更新该用户，name = " + onePlayerBean.getUser().getUsername());
                break;
            }
        }
        if (isAdd) {
            // Inserting at addIndex and then removing the element pushed to addIndex+1 replaces
            // that slot and keeps the list size at six.
            players.add(addIndex, onePlayerBean);
            players.remove(addIndex + 1);
            userAdapter.notifyItemChanged(addIndex);

        }
    }

    /**
     * 显示单词给当前选词玩家
     */
    void showCandidateWords(List<String> xxWords) {
        if (xxWords == null || xxWords.isEmpty()) {
            return;
        }
        TalkerChooseWordAdapter chooseWordAdapter = new TalkerChooseWordAdapter(R.layout.item_talker_choossing_word, xxWords);
        // xxWords is captured by the click listener, so position indexes the same list the adapter
        // shows.
        chooseWordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //通知服务器该单词
                currentWord = xxWords.get(position);
                getDialogUtils().dismiss();
                getTalkerHelper().chooseWord(currentWord);
                updateHeader(true, currentWord);
            }
        });
        getDialogUtils().showDialog(5, null, null, chooseWordAdapter);

    }


    /**
     * 统一处理服务器返回的消息
     */
    public void handleReceive(JsonElement jsonObject) {


        if (jsonObject != null) {
            String content = jsonObject.toString();
            // The text is stored before parsing, so a message whose branch fails is still treated
            // as handled when it repeats.
            if (TextUtils.isEmpty(lastResponse) || !lastResponse.equals(content)) {
                //如果收到重复的就不处理
                L.e("房间接收到服务器返回的信息\n" + jsonObject.toString());
                lastResponse = content;
            } else {
                return;
            }

            // Unknown types reach default and are only logged.
            BaseType baseType = GsonUtil.fromJson(content, BaseType.class);
            switch (baseType.getType()) {
                case "join":
                    L.trace("handleReceive:有人加入");
                    JoinType join = GsonUtil.fromJson(content, JoinType.class);
                    // This user's own join without a seat (position 0) calls play() to request a
                    // seat. A join with a seat fills the players list and shows a join notice.
                    // Another user's join at position 0 only refreshes the viewers.
                    if (join.getPosition() == 0 && join.getUser().getId() == TalkpalApplication.getInstance().getUserInfo().getData().getId()) {
                        //1.自己加入时没有position，则发送第一个入座事件。
                        L.trace("加入的人是自己且还没有给我分配位置 = " + content);
                        getTalkerHelper().play();
                    } else if (join.getPosition() != 0) {
                        //添加新的用户至动态array
                        PlayerBean onePlayerBean = new PlayerBean();
                        onePlayerBean.setUser(join.getUser());
                        onePlayerBean.setPosition(join.getPosition());
                        updatePlayer(onePlayerBean);
                        if (join.getUser() != null){
                            addDanmaku(true, getString(R.string.join_game), join.getUser());
                        }
                    }
                    getTalkerHelper().queryViewers(34);//查看座位席信息
                    break;
                case "start":
                    L.trace("handleReceive: 游戏开始");
                    // Game start stores the info for the leaderboard, closes all dialogs, hides
                    // the ready and invite controls and removes all six ready badges.
                    startInfo = GsonUtil.fromJson(content, StartType.class);
                    getDialogUtils().dismissAll();
                    soundUtils.play(16);
                    getTalkerHelper().playBgm(true);

                    btnReady.setVisibility(View.GONE);
                    txt_invite.setVisibility(View.GONE);
                    for (int i = 1; i <= 6; i++) {
                        hideSeatPopup(i);
                    }
                    break;
                case "play":
                    L.trace("新消息 play");
                    // A seat taken through play is handled like a seated join: the players list is
                    // updated and a join notice floats.
                    PlayType play = GsonUtil.fromJson(content, PlayType.class);
                    PlayerBean playerBean = new PlayerBean();
                    playerBean.setUser(play.getUser());
                    playerBean.setPosition(play.getPosition());
                    updatePlayer(playerBean);
                    if (play.getUser() != null)
                        addDanmaku(true, getString(R.string.join_game), play.getUser());
                    getTalkerHelper().queryViewers(34);//房间中有人刷新房间userlist

                    break;
                case "ready":
                    // Records the user id and shows the ready badge on that user's seat through
                    // updateScore with modeReady.
                    ReadyOrAbordType ready = GsonUtil.fromJson(content, ReadyOrAbordType.class);
                    L.d(content);
                    L.trace("position " + ready.getPosition() + " 已经准备好了");
                    if (ready != null && ready.getUser() != null) {
                        if (!readyUserIds.contains(ready.getUser().getId()))
                            readyUserIds.add(ready.getUser().getId());
                        PlayerBean onePlayerBean = new PlayerBean();
                        onePlayerBean.setUser(ready.getUser());
                        updateScore(onePlayerBean, modeReady);
                    }
                    break;
                case "candidate words":
                    L.log("handleReceive:开始选单词");
                    // Shows the choice dialog and starts a countdown of time_limit seconds.
                    CandidateWordsType candidateWordsType = GsonUtil.fromJson(content, CandidateWordsType.class);
                    if (candidateWordsType != null) {
                        showCandidateWords(candidateWordsType.getWords());
                    }
                    startCountdown(candidateWordsType.getTime_limit());
                    break;
                case "choosing word":
                    L.log("handleReceive:正在选单词");
                    // Records the chooser as currentPlayer, shows their profile image as the room
                    // background and clears the description list for the new turn.
                    ChoosingWordType choosingWordType = GsonUtil.fromJson(content, ChoosingWordType.class);
                    if (choosingWordType != null) {
                        currentPlayer = choosingWordType.getPlayer();
                        if (currentPlayer != null && currentPlayer.getUser() != null) {
                            //展示头像
                            PhotoUtil.loadImage(ivRoomBg, currentPlayer.getUser().getProfile_image_url());
                            ivRoomBg.setVisibility(View.VISIBLE);

                            if (messages != null) {
                                messages.clear();
                                descriptionAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case "word":
                    L.log("handleReceive:最后决定的单词");
                    WordType word = GsonUtil.fromJson(content, WordType.class);
                    break;
                case "describing":
                    L.log("handleReceive:正在描述");
                    // Starts the turn countdown and puts the typing badge over the describer's
                    // seat.
                    DescribingType describing = GsonUtil.fromJson(content, DescribingType.class);
                    startCountdown(describing.getTime_limit());

                    if (describing != null && describing.getPlayer() != null) {
                        updateScore(describing.getPlayer(), modeTyping);
                    }

                    break;
                case "chat message":
                    // Messages without a sender are dropped. With no current player, or a sender
                    // other than the current player, the text floats across the overlay; messages
                    // from the current player go into the description list.
                    MessageType message = GsonUtil.fromJson(content, MessageType.class);
                    L.trace("handleReceive:新消息 = " + message.getMessage().getBody());
                    if (message == null || message.getMessage() == null || message.getMessage().getSent_by() == null)
                        return;
                    if (currentPlayer == null ||
                            (message.getMessage() != null && message.getMessage().getSent_by().getId() != currentPlayer.getUser().getId())) {
                        addDanmaku(true, message.getMessage().getBody(), message.getMessage().getSent_by());
                    } else {
                        addMessage(message.getMessage());
                    }

                    break;
                // The guesser's new score goes through modeScore, which shows the points gained.
                // The current player's local score is also raised by one and written back through
                // updatePlayer.
                case "guess correctly":
                    L.log("handleReceive:猜对了");
                    soundUtils.play(15);
                    GuessCorrectlyType guessCorrectlyType = GsonUtil.fromJson(content, GuessCorrectlyType.class);
                    if (guessCorrectlyType != null && guessCorrectlyType.getPlayer() != null) {
                        updateScore(guessCorrectlyType.getPlayer(), modeScore);
                    }
                    if (currentPlayer != null) {
                        currentPlayer.setScore(currentPlayer.getScore() + 1);
                        updatePlayer(currentPlayer);
                    }
                    break;
                // Ends a turn. currentPlayer is cleared so later chat goes to the overlay, the
                // answer word is shown for two seconds, the descriptions and background are
                // cleared, and the header returns to the room title.
                case "completed":
                    L.log("handleReceive:游戏完成了");
                    currentPlayer = null;
                    CompletedType completedType = GsonUtil.fromJson(content, CompletedType.class);
                    if (completedType != null) {
                        showChosenWord(completedType.getWord());
                    }
                    messages.clear();
                    descriptionAdapter.notifyDataSetChanged();
                    ivRoomBg.setVisibility(View.GONE);
                    updateHeader(false, null);
                    break;
                case "timeout":
                    L.log("handleReceive:超时了");
                    TimeOutType timeOutType = GsonUtil.fromJson(content, TimeOutType.class);
                    break;
                // Only the "Not enough pal points" message produces a toast; every error refreshes
                // the viewers.
                case "error":
                    L.trace("出现 error：" + content);
                    ErrorType error = GsonUtil.fromJson(content, ErrorType.class);
                    /*{"message":"Not enough pal points","type":"error"}*/
                    if ("Not enough pal points".equals(error.getMessage())) {
                        showToast("你没有足够的派点加入游戏");
                    }
                    getTalkerHelper().queryViewers(34);
                    break;
                // Returns to the pre-game layout: music off, ready button text reset to
                // R.string.ready, invite shown, leaderboard loaded with startInfo and countdown
                // stopped.
                case "end":
                    L.log("handleReceive:游戏结束了");
                    getTalkerHelper().playBgm(false);
                    updateHeader(false, null);
                    btnReady.setText(getString(R.string.ready));
                    btnReady.setVisibility(View.VISIBLE);
                    txt_invite.setVisibility(View.VISIBLE);
                    getTalkerHelper().loadLeaderBoard(startInfo);
                    if (countdownTimer != null)
                        countdownTimer.dispose();
                    break;
                // A new round restores the title header, shows the round number as a toast, clears
                // the descriptions and background and stops the countdown.
                case "round":
                    L.log("handleReceive:新的回合");
                    RoundType roundType = GsonUtil.fromJson(content, RoundType.class);
                    updateHeader(false, null);
                    showToast(getString(R.string.round) + roundType.getRound());
                    messages.clear();
                    descriptionAdapter.notifyDataSetChanged();
                    ivRoomBg.setVisibility(View.GONE);
                    if (countdownTimer != null)
                        countdownTimer.dispose();

                    break;
                // Removes the ready badge from the user's seat through updateScore with modeAbort.
                case "abort":
                    ReadyOrAbordType abort = GsonUtil.fromJson(content, ReadyOrAbordType.class);
                    L.trace("position " + abort.getPosition() + " 取消了准备");
                    L.d(abort.toString());
                    if (abort != null && abort.getUser() != null) {
                        PlayerBean onePlayerBean = new PlayerBean();
                        onePlayerBean.setUser(abort.getUser());
                        updateScore(onePlayerBean, modeAbort);
                    }

                    break;
                // The badge at the position sent by the server is hidden before removePlayer
                // shifts the players and the remaining badges up.
                case "leave":
                    L.trace("新消息leave");
                    LeaveType leaveType = GsonUtil.fromJson(content, LeaveType.class);
                    L.trace("离开" + content);
                    if (leaveType.getUser() != null) {
                        if (leaveType.getUser() != null)
                            showToast(leaveType.getUser().getUsername() + getString(R.string.leaveGames));
                        hideSeatPopup(leaveType.getPosition());
                        removePlayer(leaveType.getUser());
                    }
                    getTalkerHelper().queryViewers(34);
                    break;
                case "result":

                    result = GsonUtil.fromJson(content, ResultType.class);

                    // Example: 5 viewers shown and the reply lists 3. Two entries are removed from
                    // the front and the counter shows 3, then the non-empty branch below replaces
                    // the list with the reply's three viewers.
                    if (result.getViewers().size() < viewers.size()) {
                        int removeIndex = viewers.size() - result.getViewers().size();
                        for (int i = 0; i < removeIndex; i++) {
                            auditoriumAdapter.remove(0);
                            auditoriumAdapter.notifyItemChanged(0);
                        }
                        numberPerson.setText("" + result.getViewers().size());
                    }
                    if (result.getViewers().size() == 0 && auditoriumAdapter.getItem(0) != null) {
                        numberPerson.setText("0");
                        auditoriumAdapter.remove(0);
                        auditoriumAdapter.notifyItemChanged(0);
                    }
                    // viewerCount changes only here, so it keeps its old value when the reply is
                    // empty.
                    if (result.getViewers().size() > 0) {
                        viewerCount = result.getViewers().size();
                        numberPerson.setText("" + viewerCount);
                        viewers.clear();
                        for (int i = 0; i < result.getViewers().size(); i++) {
                            viewers.add(i, result.getViewers().get(i));
                            auditoriumAdapter.notifyItemChanged(i);
                        }
                        auditoriumAdapter.notifyDataSetChanged();
                    }
                    if (viewers.size() > viewerCount) {
                        int removeIndex = viewers.size() - viewerCount;
                        for (int i = removeIndex; i < viewers.size(); i++) {
                            for (int y = 0; y < viewers.size() - viewerCount; y++) {
                                auditoriumAdapter.remove(y);
                                auditoriumAdapter.notifyItemChanged(y);
                            }
                        }
                    }
                    L.d(GsonUtil.toJson(result));
                    L.trace("收到result事件" + content);
                    L.trace("观众席数据" + result.getQuery());
                    break;
                // The seat list received after joining. Each player is placed through
                // updatePlayer, ready players get a badge when their grid child is laid out, and
                // each seated user gets a join notice.
                case "players":
                    PlayersType playersType = GsonUtil.fromJson(content, PlayersType.class);
                    L.trace("房间已加入的玩家" + content);
                    int size = 0;
                    if (playersType != null && playersType.getPlayers() != null) {
                        size = playersType.getPlayers().size();
                    }
                    L.trace("join 成功之后 ，已经有这么多人在加入游戏了：" + size);
                    if (playersType != null && playersType.getPlayers() != null && playersType.getPlayers().size() > 0) {
                        for (PlayerBean bean : playersType.getPlayers()) {
                            updatePlayer(bean);
                            L.d(bean.toString());
                            if (bean.isReady()) {
                                // The badge anchor uses the server position minus one, while
                                // updatePlayer places by list order; the two agree when positions
                                // arrive as consecutive seats starting at 1.
                                View targetView = gvUsers.getChildAt(bean.getPosition() - 1);
                                if (targetView == null) {
                                    L.trace("targetView is null");
                                } else
                                    showSeatPopup(targetView, bean.getPosition());
                            }
                            if (bean.getUser() != null)
                                addDanmaku(true, getString(R.string.join_game), bean.getUser());
                        }
                        getTalkerHelper().queryViewers(34);//房间中有人刷新房间userlist
                    }

                    break;
                // A user entering the room without taking a seat only triggers a viewer refresh.
                case "appear":
                    L.trace("新消息 apper");
                    JoinType appear = GsonUtil.fromJson(content, JoinType.class);

                    if (appear.getUser() != null) {
                        L.print(appear.getUser().getUsername() + " 进入了房间");
                    }
                    getTalkerHelper().queryViewers(34);//查看座位席信息
                    break;
                default:
                    L.trace("handleReceive: default");
                    break;

            }
        }
    }

    /**
     * 展示选中的单词
     */
    void showChosenWord(String word) {
        if (!TextUtils.isEmpty(word)) {
            WordType wordType = new WordType();
            wordType.setWord(word);
            getDialogUtils().showDialog(4, wordType, null, null);
            Observable.timer(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    Long second = (Long) o;
                    if (getDialogUtils().isShowing())
                        getDialogUtils().dismiss();
                }
            });
        }
    }

    /**
     * 显示玩家的头像旁边动画
     */
    void updateScore(PlayerBean playerBeanWithScore, int scoreIncrement) {
        int incrementPosition = -1;
        int score = 0;
        //找到发生变化的那个人
        for (int i = 0; i < players.size(); i++) {
            PlayerBean temPlayerBean = players.get(i);
            //temPlayerBean是一个null 当做占位
            if (playerBeanWithScore.getUser() != null && temPlayerBean.getUser() != null && playerBeanWithScore.getUser().getId() == temPlayerBean.getUser().getId()) {
                incrementPosition = i;
                L.dump("位置---" + i);
                int lastScore = temPlayerBean.getScore();
                int updateScore = playerBeanWithScore.getScore();
                score = updateScore - lastScore;

                break;
            }
        }
        if (incrementPosition == -1) {
            L.trace("position is -1");
            return;
        }
        if (gvUsers.getChildAt(incrementPosition) == null) {
            L.trace("targetView is null");
            return;
        }
        View targetView = gvUsers.getChildAt(incrementPosition);
        switch (scoreIncrement) {
            case modeWait:
                showSeatPopup(targetView, incrementPosition + 1);
                break;
            case modeAbort:
                dismissSeatPopup(incrementPosition + 1);
                break;
            case modeReady:
                showSeatPopup(targetView, incrementPosition + 1);
                break;
            case modeTyping:
                showScorePopup(0, targetView);
                break;
            case modeScore:
                // The difference was computed in the loop before this call, because updatePlayer
                // replaces the stored bean and its old score.
                updatePlayer(playerBeanWithScore);
                showScorePopup(score, targetView);
                break;
            default:
                break;
        }
    }

    void hideSeatPopup(int position) {
        dismissSeatPopup(position);
    }

    /**
     * The first tick arrives at once, and tick n shows seconds minus n. When the tick exceeds
     * seconds, the label hides, the timer disposes itself and a timeout toast appears. Example
     * with 3: the label shows 3, 2, 1 and 0, then hides on the fifth tick, about four seconds in.
     */
    void startCountdown(final int seconds) {
        tvPlayTime.setText("" + seconds);
        tvPlayTime.setVisibility(View.VISIBLE);
        if (countdownTimer != null) {
            countdownTimer.dispose();
            countdownTimer = null;
        }
        countdownTimer = Observable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Long tick = (Long) o;
                if (seconds >= tick) {
                    tvPlayTime.setText("" + (seconds - tick));
                } else {
                    tvPlayTime.setVisibility(View.GONE);
                    countdownTimer.dispose();
                    countdownTimer = null;
                    showToast(getString(R.string.time_out));//时间到
                }
            }
        });
    }

    /**
     * true shows the word panel in place of the room title, and false shows the title again.
     * INVISIBLE keeps the hidden view's space, and a null or empty word keeps the previous text in
     * tv_word.
     */
    void updateHeader(boolean gaming, String word) {
        if (!TextUtils.isEmpty(word)) {
            tv_word.setText(word);
        }
        tvRoomTitle.setVisibility(gaming ? View.INVISIBLE : View.VISIBLE);
        ll_header_dashboard.setVisibility(gaming ? View.VISIBLE : View.INVISIBLE);

    }

    public void showError(String text) { showToast(text); }

    /**
     * Creates one DialogUtils lazily and shares it, so dismiss calls from anywhere close the
     * dialog it is showing.
     */
    public DialogUtils getDialogUtils() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        return dialogUtils;
    }

    /**
     * Positions 1-6 map to seatPopup1-6. Each call dismisses the popup stored for the position and
     * creates a new one, and any other position is ignored.
     */
    void showSeatPopup(View target, int position) {
        // The old badge is removed first so each seat holds at most one popup.
        dismissSeatPopup(position);
        View contentView = View.inflate(this, R.layout.popupwindow_talker_statue, null);
        ImageView iv_ready = contentView.findViewById(R.id.iv_ready);
        iv_ready.setVisibility(View.VISIBLE);
        // Measuring with 0 specs (unspecified) gives the wrap-content size needed for the offsets
        // before the popup is shown.
        contentView.measure(0, 0);
        switch (position) {
            case 1:
                seatPopup1 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                seatPopup1.setTouchable(true);
                seatPopup1.setOutsideTouchable(false);
                seatPopup1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // With a null or hidden anchor, the popup is still stored in the field but not
                // shown.
                if (target != null && target.isShown()) {
                    // Centers the badge over the anchor and lifts it by the anchor height plus its
                    // own height, less 25 px of overlap, because showAsDropDown places it below
                    // the anchor. Example: anchor 200x240 and badge 60x40 give offsets 70 and
                    // -255.
                    int offsetX = (target.getWidth() - contentView.getMeasuredWidth()) / 2;
                    int offsetY = -(target.getHeight() + contentView.getMeasuredHeight() - 25);
                    seatPopup1.showAsDropDown(target, offsetX, offsetY);

                }

                break;
            case 2:
                seatPopup2 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                seatPopup2.setTouchable(true);
                seatPopup2.setOutsideTouchable(false);
                seatPopup2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (target != null && target.isShown()) {
                    int offsetX = (target.getWidth() - contentView.getMeasuredWidth()) / 2;
                    int offsetY = -(target.getHeight() + contentView.getMeasuredHeight() - 25);
                    seatPopup2.showAsDropDown(target, offsetX, offsetY);

                }
                break;
            case 3:
                seatPopup3 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                seatPopup3.setTouchable(true);
                seatPopup3.setOutsideTouchable(false);
                seatPopup3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (target != null && target.isShown()) {
                    int offsetX = (target.getWidth() - contentView.getMeasuredWidth()) / 2;
                    int offsetY = -(target.getHeight() + contentView.getMeasuredHeight() - 25);
                    seatPopup3.showAsDropDown(target, offsetX, offsetY);

                }
                break;
            case 4:
                seatPopup4 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                seatPopup4.setTouchable(true);
                seatPopup4.setOutsideTouchable(false);
                seatPopup4.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (target != null && target.isShown()) {
                    int offsetX = (target.getWidth() - contentView.getMeasuredWidth()) / 2;
                    int offsetY = -(target.getHeight() + contentView.getMeasuredHeight() - 25);
                    seatPopup4.showAsDropDown(target, offsetX, offsetY);

                }
                break;
            case 5:
                seatPopup5 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                seatPopup5.setTouchable(true);
                seatPopup5.setOutsideTouchable(false);
                seatPopup5.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (target != null && target.isShown()) {
                    int offsetX = (target.getWidth() - contentView.getMeasuredWidth()) / 2;
                    int offsetY = -(target.getHeight() + contentView.getMeasuredHeight() - 25);
                    seatPopup5.showAsDropDown(target, offsetX, offsetY);

                }
                break;
            case 6:
                seatPopup6 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                seatPopup6.setTouchable(true);
                seatPopup6.setOutsideTouchable(false);
                seatPopup6.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (target != null && target.isShown()) {
                    int offsetX = (target.getWidth() - contentView.getMeasuredWidth()) / 2;
                    int offsetY = -(target.getHeight() + contentView.getMeasuredHeight() - 25);
                    seatPopup6.showAsDropDown(target, offsetX, offsetY);

                }
                break;
        }

    }

    /**
     * Closes the popup for seats 1-6 and clears its field. Other values and seats without a badge
     * do nothing, so repeated calls have no further effect.
     */
    void dismissSeatPopup(int position) {
        switch (position) {
            case 1:
                if (seatPopup1 != null) {
                    seatPopup1.dismiss();
                    seatPopup1 = null;
                }

                break;
            case 2:
                if (seatPopup2 != null) {
                    seatPopup2.dismiss();
                    seatPopup2 = null;
                }

                break;
            case 3:
                if (seatPopup3 != null) {
                    seatPopup3.dismiss();
                    seatPopup3 = null;
                }

                break;
            case 4:
                if (seatPopup4 != null) {
                    seatPopup4.dismiss();
                    seatPopup4 = null;
                }

                break;
            case 5:
                if (seatPopup5 != null) {
                    seatPopup5.dismiss();
                    seatPopup5 = null;
                }

                break;
            case 6:
                if (seatPopup6 != null) {
                    seatPopup6.dismiss();
                    seatPopup6 = null;
                }

                break;

        }
    }

    /**
     * 显示得分动画
     */
    void showScorePopup(int scoreIncrement, View target) {
        if (target == null)
            return;
        if (popupDismissTimer != null) {
            popupDismissTimer.dispose();
            popupDismissTimer = null;
        }
        if (scorePopup != null) {
            scorePopup.dismiss();
            scorePopup = null;
        }
        View contentView = View.inflate(this, R.layout.popupwindow_talker_statue, null);
        switch (scoreIncrement) {
            // Increment 0 stands for typing, as used by the describing mode.
            case 0:
                //正在打字
                popupDurationSeconds = 2;
                ImageView iv_typing = contentView.findViewById(R.id.iv_typing);
                iv_typing.setVisibility(View.VISIBLE);
                break;
            case 2:
                popupDurationSeconds = 3;
                ImageView iv_score_two = contentView.findViewById(R.id.iv_score_2);
                iv_score_two.setVisibility(View.VISIBLE);
                break;
            case 5:
                popupDurationSeconds = 3;
                ImageView iv_score_five = contentView.findViewById(R.id.iv_score_5);
                iv_score_five.setVisibility(View.VISIBLE);
                break;
            case 7:
                popupDurationSeconds = 3;
                ImageView iv_score_seven = contentView.findViewById(R.id.iv_score_7);
                iv_score_seven.setVisibility(View.VISIBLE);
                break;
            default:
                L.print("增加的分数是：" + scoreIncrement);
                break;
        }
        contentView.measure(0, 0);
        scorePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        scorePopup.setTouchable(true);
        scorePopup.setOutsideTouchable(false);
        scorePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The auto-dismiss timer is started only when the popup is actually shown.
        if (target != null && target.isShown()) {
            int offsetX = (target.getWidth() - contentView.getMeasuredWidth()) / 2;
            int offsetY = -(target.getHeight() + contentView.getMeasuredHeight() - 25);
            scorePopup.showAsDropDown(target, offsetX, offsetY);
            popupDismissTimer = Observable.timer(popupDurationSeconds, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    Long a = (Long) o;
                    if (scorePopup != null && scorePopup.isShowing())
                        scorePopup.dismiss();
                }
            });

        }

    }

    /**
     * The bad and flower buttons only show local toasts; nothing is sent to the server.
     */
    @OnClick({R.id.btn_back, R.id.auditoriumNumber, R.id.btn_rules, R.id.btn_ready, R.id.btn_bad, R.id.btn_flower})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                showLeaveDialog();
                break;
            case R.id.auditoriumNumber:
                toggleAuditorium();
                break;
            case R.id.btn_rules:
                getDialogUtils().showDialog(1, null, null, null);
                break;
            case R.id.btn_ready:
                // Text equal to R.string.ready sends setReady(false), and any other text sends
                // true. In this class the text is set only when "end" arrives.
                boolean isReady = btnReady.getText().equals(getString(R.string.ready));//获取state是否是准备状态
                getTalkerHelper().setReady(!isReady);
                break;
            case R.id.btn_bad:
                showToast("你好垃圾");
                break;
            case R.id.btn_flower:
                showToast("你好棒棒哦");
                break;
        }
    }

    private void toggleAuditorium() {
        if (auditoriumVisible == false) {
            auditoriumPhoto.setVisibility(View.VISIBLE);
            auditoriumVisible = true;
        } else {
            auditoriumPhoto.setVisibility(View.GONE);
            auditoriumVisible = false;
        }
    }

    /**
     * Confirming closes the dialog and finishes the activity, and onDestroy then releases the
     * popups, timers, overlay and TalkerHelper. setCancelable(true) lets the dialog be dismissed
     * without leaving.
     */
    void showLeaveDialog() {
        getDialogUtils().showConfirmDialog(getString(R.string.leaveGame), getString(R.string.leaveGameDesc), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialogUtils().dismiss();
                finish();
            }
        });
        getDialogUtils().getAlertView().setCancelable(true);
    }


    /**
     * Lays content under the system bars. On API 21 and later, both bars are also made
     * transparent; the else-if branch covers every other version.
     */
    public void setFullScreen() {
        if (Build.VERSION.SDK_INT >= 21) {
            L.log("系统  >=LOLLIPOP");
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.parseColor("#00000000"));
            window.setNavigationBarColor(Color.parseColor("#00000000"));
        } else if (Build.VERSION.SDK_INT < 21) {
            L.log("系统  <  LOLLIPOP");
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }


    /**
     * The first Back press opens the leave dialog, and super is not called for it. Repeated key
     * events and other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK // 按下的如果是BACK，同时没有重复
                && event.getRepeatCount() == 0) {

            showLeaveDialog();
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the same dialogUtils field that getDialogUtils fills, so both paths share one instance.
     */
    @OnClick(R.id.txt_invite)
    void btn_invite() {
        if (dialogUtils == null)
            dialogUtils = new DialogUtils(this);
        dialogUtils.showInviteDialog(1002);

    }

    /**
     * Views of one overlay item, inflated from R.layout.item_danmu_in_talker by the cache stuffer
     * in initDanmaku and filled in bindDanmu.
     */
    public class TalkerDanmuViewHolder extends ViewCacheStuffer.ViewHolder {
        private final QMUIRadiusImageView avatarView;
        private final TextView nameView;
        private final TextView contentView;

        public TalkerDanmuViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_user_icon2);
            nameView = view.findViewById(R.id.tv_title);
            contentView = view.findViewById(R.id.tv_content);
        }

    }

    @Override
    protected void onPause() {
        // Passing true pauses the music; onResume passes false to resume it.
        super.onPause();
        //停止bgm
        getTalkerHelper().pauseBgm(true);
        L.trace("你说我猜房间 onPause");
    }

    @Override
    protected void onResume() {
        // The first resume builds the views and, with a room, connects. Later resumes only resume
        // the music.
        super.onResume();
        if (firstResume) {
            firstResume = false;
            initViews();
            if (room != null) {
                initData();
            }
        }
        getTalkerHelper().pauseBgm(false);
        //开始bgm
        L.trace("你说我猜房间 onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        L.trace("你说我猜房间 onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.trace("你说我猜房间 onReStart");
    }

    /**
     * The first call fixes the room given to TalkerHelper.getInstance; room is null here when no
     * "data" extra was parsed.
     */
    TalkerHelper getTalkerHelper() {
        if (talkerHelper == null)
            talkerHelper = TalkerHelper.getInstance(this, room);
        return talkerHelper;
    }

    @Override
    public void onDestroy() {
        // Teardown order: seat badges, score popup and its timer, overlay panel, countdown, then
        // TalkerHelper. Nulling the panel makes pending avatar callbacks in addDanmaku skip adding
        // their items.
        super.onDestroy();
        for (int i = 1; i <= 6; i++) {
            dismissSeatPopup(i);
        }
        if (scorePopup != null) {
            scorePopup.dismiss();
            scorePopup = null;
        }
        if (popupDismissTimer != null) {
            popupDismissTimer.dispose();
            popupDismissTimer = null;
        }
        if (model_danmaku_panel != null) {
            model_danmaku_panel.release();
            model_danmaku_panel = null;
        }
        danmakuContext = null;
        danmakuParser = null;
        model_danmaku_panel = null;
        if (countdownTimer != null) {
            countdownTimer.dispose();
            countdownTimer = null;
        }
        if (talkerHelper != null)
            talkerHelper.release();
        L.trace("你说我猜房间 onDestroy");
        // Only asks the runtime for a garbage collection; the runtime decides whether one runs.
        Runtime.getRuntime().gc();

    }
}

/*
 * Hosts a live quiz room. It reads the room id and optional game data from the launching intent,
 * subscribes to the room channel over ActionCable, and reacts to each pushed message. Depending on
 * the message it updates the shared CurLiveInfo state, starts or leaves the video channel, or
 * swaps the question fragment shown in model_frame. Each message is decoded by JsonToBean into a
 * numeric type and dropped unless CurLiveInfo reports the room as live; a type-9 start message
 * sets that flag before the check. Surviving messages are then replayed through the activity's
 * Handler after 0 or 500 ms. Video setup happens in initRoom on the first start message, and
 * onDestroy unsubscribes and releases the video resources.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.dorvilia.talkpallive.im.actioncable.ActionCableException;
import com.dorvilia.talkpallive.im.actioncable.Channel;
import com.dorvilia.talkpallive.im.actioncable.Consumer;
import com.dorvilia.talkpallive.im.actioncable.Subscription;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.agora.VideoView;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.ModelFragmentEvent;
import com.dorvilia.talkpallive.model.Broadcast;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.MyMessage;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.VoteBean;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.presenters.MentalPalRoomFragHelper;
import com.dorvilia.talkpallive.provider.TalkpalProvider;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.JsonToBean;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.live.BaseLive;
import com.dorvilia.talkpallive.views.customviews.live.MentalPalLive;
import com.dorvilia.talkpallive.views.fragments.MentalPalModelSelectFragment;
import com.dorvilia.talkpallive.views.fragments.ModelEmptyFragment;
import com.dorvilia.talkpallive.views.fragments.ModelNotLiveFragment;
import com.dorvilia.talkpallive.views.fragments.ModelUnknowFragment;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 头脑派-直播间 详情
 */
public class MentalPalRoomActivity extends BaseActivity {
    //弹幕上下文
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;
    /**
     * Video wrapper created lazily in initRoom as a MentalPalLive bound to room_agora; it stays
     * null until the first start message, so the message handler and onDestroy check it before
     * use.
     */
    private BaseLive liveView;
    /**
     * Created on the first initRoom call and asked there to load the room's current question.
     */
    private MentalPalRoomFragHelper roomFragHelper;
    //cable连接通道
    private Subscription channelSubscription;

    /**
     * Cached login, read in loadUserAndJoin and read again by the chat handler if it was still
     * null when the username was needed.
     */
    public LoginResponse loginResponse;
    /**
     * Room id as text from the intent; it is parsed to an int only when joining the channel.
     */
    String roomId;  //房间号

    /**
     * Last exercise decoded from a type-0 message; its id is compared with the next one's to set
     * exerciseChanged.
     */
    private Exercise exercise;
    private String username;
    /**
     * True until initRoom has joined the video channel and loaded the current question, which
     * keeps that work to one run per activity instance even when more start messages arrive.
     */
    private boolean firstJoin = true;
    /**
     * Created together with the activity on the main thread, so the Runnables posted from
     * onReceived run on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Question type of the shown exercise as mapped by Constants.toQuestionType; showModelFragment
     * treats 0 as no question, 19 as a choice question and -2 as teacher not live, and a type-5
     * message sets it to 3 without switching fragments.
     */
    public int questionType = 0;
    /**
     * Set by the type-0 handler before showExercise; when true, showModelFragment brings the new
     * fragment in with the activity_in/activity_out animations.
     */
    private boolean exerciseChanged;

    /**
     * These fields are filled by MentalPalRoomActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and they are package-private so that class can assign them.
     */
    @BindView(R.id.room_agora)
    VideoView room_agora;
    @BindView(R.id.model_frame)
    FrameLayout model_frame;
    @BindView(R.id.iv_resurrection_card)
    ImageView ivResurrectionCard;
    @BindView(R.id.tv_resurrection_card_num)
    TextView tvResurrectionCardNum;
    @BindView(R.id.tv_current_num)
    TextView tvCurrentNum;

    /**
     * Assigned in onCreate before loadUserAndJoin; showModelFragment does nothing while it is
     * null.
     */
    FragmentManager fragmentManager; //Fragment管理器
    /**
     * At most one of these four fragments sits in model_frame at a time, because every
     * showModelFragment call removes all of them and adds one.
     */
    MentalPalModelSelectFragment modelSelectFragment;
    ModelEmptyFragment modelEmptyFragment;
    ModelNotLiveFragment modelNotLiveFragment;
    ModelUnknowFragment modelUnknowFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mental_room);
        // Must follow setContentView, because the binding looks its views up in the inflated
        // layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is absent, and then loadUserAndJoin joins no channel.
            roomId = intent.getStringExtra("room_id");
            L.debug("获取到的room_id = " + roomId);
            // The quiz tab hands over the room's next game as a lesson, which sets the live info
            // (its lesson id, teacher and time) as the provider does for a lesson's room.
            String game = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(game)) {
                TalkpalProvider.initCurLiveInfo(GsonUtil.fromJson(game, RecentCoursesBean.DataEntity.class));
            }
        }

        fragmentManager = getSupportFragmentManager();
        loadUserAndJoin();
    }

    /**
     * Shows the choice-question fragment, case 19 of showModelFragment.
     */
    public void showSelectFragment() {
        showModelFragment(19);
    }

    /**
     * Reads the username that the chat handler uses to skip the user's own messages, then joins
     * the channel if a room id exists; roomId must hold a decimal integer, since parseInt runs
     * outside any try.
     */
    void loadUserAndJoin() {
        //获取用户名
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        if (loginResponse != null) {
            username = loginResponse.getData().getUsername();
        }

        if(!TextUtils.isEmpty(roomId)){
            //连接消息
            joinRoom(Integer.parseInt(roomId));
        }
    }

    /**
     * 显示Fragment
     *
     * @param questionType 问题类型
     */
    private void showModelFragment(int questionType) {
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Custom animations apply only to operations added after them, so this call has to
            // come before the remove and add calls.
            if (exerciseChanged) {
                ft.setCustomAnimations(R.anim.activity_in,R.anim.activity_out);//显示动画
            }
            //移除面板里所有已经存在的fragment
            hideAllFragments(ft, questionType);

            L.debug("显示题型：" + questionType);
            // hideAllFragments has just nulled every fragment field, so each case below takes its
            // creation branch. For example, a type mapped to 19 removes the old fragment and adds
            // MentalPalModelSelectFragment.newInstance(0, Constants.MODEL_ARG).
            switch (questionType) {
                case 0://没有类型
                    if (modelEmptyFragment == null) {
                        modelEmptyFragment = new ModelEmptyFragment();
                        ft.add(R.id.model_frame, modelEmptyFragment);
                    } else {
                        ft.show(modelEmptyFragment);
                    }
                    break;
                case 19:  //选择题
                    if (modelSelectFragment == null) {
                        modelSelectFragment = MentalPalModelSelectFragment.newInstance(0, Constants.MODEL_ARG);
                        ft.add(R.id.model_frame, modelSelectFragment);
                    } else {
                        ft.show(modelSelectFragment);
                    }
                    break;
                case -2://老师未直播
                    if (modelNotLiveFragment == null) {
                        modelNotLiveFragment = new ModelNotLiveFragment();
                        ft.add(R.id.model_frame, modelNotLiveFragment);
                    } else {
                        ft.show(modelNotLiveFragment);
                    }
                    break;
                // Any value other than 0, 19 and -2, for example 3, gets the unknown-model
                // fragment.
                default://其他题型，没有实现的
                    if (modelUnknowFragment == null) {
                        modelUnknowFragment = ModelUnknowFragment.newInstance(0, Constants.MODEL_ARG);
                        ft.add(R.id.model_frame, modelUnknowFragment);
                    } else {
                        ft.show(modelUnknowFragment);
                    }
                    break;
            }
            // Allows the switch even after onSaveInstanceState, which can happen when a delayed
            // message fires while the activity is stopped; in that case the change is not kept if
            // the activity is restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Removes every model fragment inside the given transaction, then clears all four
     * references. The removals take effect only when the caller commits ft.
     */
    private void hideAllFragments(FragmentTransaction ft, int type) {
        if (ft != null) {
            if (modelEmptyFragment != null) {
                ft.remove(modelEmptyFragment);
            }
            if (modelNotLiveFragment != null) {
                ft.remove(modelNotLiveFragment);
            }
            if (modelUnknowFragment != null) {
                ft.remove(modelUnknowFragment);
            }
            if (modelSelectFragment != null){
                ft.remove(modelSelectFragment);
            }

            modelSelectFragment = null;
            modelEmptyFragment = null;
            modelNotLiveFragment = null;
            modelUnknowFragment = null;
        }
    }

    /**
     * Null until the first exercise arrives, then the last one stored by showExercise or a type-0
     * message.
     */
    public Exercise getExercise() {
        return exercise;
    }

    public void showExercise(Exercise mExercise) {
        // A null exercise is ignored, so the previous exercise, question type and fragment all
        // stay as they were.
        if (mExercise != null) {
            exercise = mExercise;
            questionType = Constants.toQuestionType(mExercise.getType());
            //显示新的Fragment
            showModelFragment(questionType);
        }
    }

    //初始化房间数据
    private void initRoom() {
        // Reports the room visit before any video setup, every time a start message reaches
        // initRoom.
        visitEventsUtils.track("42", visitEventsUtils.buildRoomParam("" + roomId));

        //如果没有初始化，则初始化一次
        if (liveView == null) {
            if (!CurLiveInfo.isOpenTXVideo()) {
                liveView = new MentalPalLive(this, room_agora);
            }
            // startEngine runs only in the same call that creates liveView, so the engine is
            // started once.
            liveView.startEngine();
        }

        // Joining the video channel and loading the current question happen on the first start
        // message only; later type-9 messages enter initRoom but skip this block.
        if (firstJoin) {
            L.debug("第一次链接房间");
            liveView.joinChannel();

            if (roomFragHelper == null) {
                roomFragHelper = new MentalPalRoomFragHelper(this);
            }
            // Loads the question already running in this room, so a user who joins mid-game gets
            // it without waiting for a push.
            roomFragHelper.loadCurrentQuestion(""+roomId);

            firstJoin = false;
        }
        L.debug("initRoom结束");
    }

    //加入房间
    public void joinRoom(final int roomId) {
        // Any exception while creating the subscription or attaching its callbacks is only
        // printed, and the activity then receives no room messages.
        try {
            // A new consumer is built only when the cable is down and none exists; an existing
            // consumer is reused as it is.
            if (!TalkpalApplication.getInstance().isCableConnected() && TalkpalApplication.getInstance().getConsumer() == null) {
                TalkpalApplication.getInstance().initConsumer();
            }
            // room_id goes to the server as a channel parameter, and the resulting subscription is
            // kept in channelSubscription so leaveRoom can remove it.
            Channel channel = new Channel("RoomChannel");
            channel.addParam("room_id", roomId);
            L.debug("roomId:" + roomId);

            //根据请求服务获得一个订阅实体类
            channelSubscription =
                    TalkpalApplication.getInstance().getConsumer().getSubscriptions().create(channel);
            //监听订阅接收的信息
            channelSubscription
                    .onConnected(new Subscription.ConnectedCallback() {
                        @Override
                        public void call() {
                            L.info("房间连接成功");
                            // A successful subscription resets the reconnect counter and marks the
                            // room connected, both stored on the application singleton.
                            TalkpalApplication.getInstance().setReconnectCount(0);

                            TalkpalApplication.getInstance().setRoomConnected(true);
                        }
                    })
                    .onRejected(new Subscription.RejectedCallback() {
                        @Override
                        public void call() {
                            L.info("房间onRejected");
                            TalkpalApplication.getInstance().setRoomConnected(false);
                        }
                    })
                    .onReceived(new Subscription.ReceivedCallback() {
                        @Override
                        public void call(final JsonElement data) {
                            //未列出的消息类型延迟500毫秒处理
                            int delay = 500;

                            L.info("房间接收到服务器返回的信息1111---" + data.toString());
                            // While CurLiveInfo forbids live, every message is dropped before
                            // parsing, start messages included.
                            if (CurLiveInfo.isCannotLive()) {
                                L.debug("不允许直播isCannotLive");
                                return;
                            }

                            try {
                                // Decoded once here; the same final value picks the delay below
                                // and the case inside the posted Runnable.
                                final int messageType = JsonToBean.getMessageType(data);
                                // A start message sets isLive before the live check, so a matching
                                // start enables its own handling. Example: broadcast lesson_id 42
                                // with CurLiveInfo lesson_id 42 sets isLive true, posts with delay
                                // 0 and runs initRoom; lesson_id 41 sets isLive false, which also
                                // ends any earlier live state, and the message is dropped.
                                if (messageType == 9) {
                                    Broadcast mBroadcast = JsonToBean.toBroadcast(data);
                                    if (mBroadcast != null) {
                                        L.debug("收到开始直播的消息，直播的房间id为：" + mBroadcast.getLesson_id() + "-----" + CurLiveInfo.getLesson_id());
                                        //判断是否当前的房间
                                        if (CurLiveInfo.getLesson_id() == mBroadcast.getLesson_id()) {
                                            L.debug("老师已经开始直播了");
                                            CurLiveInfo.setIsLive(true);
                                        } else {
                                            CurLiveInfo.setIsLive(false);
                                        }
                                    }
                                    delay = 0;
                                }
                                // A close message skips the wait, but it still runs only while the
                                // room is live.
                                if (messageType == 10) {
                                    delay = 0;
                                }
                                // Every message other than a matching start is discarded unless
                                // the room is already live.
                                if (CurLiveInfo.isLive()) {
                                    // These types skip the 500 ms wait; others, such as new
                                    // questions (0) and errors (-1), keep it.
                                    if (messageType == 6 || messageType == 3 || messageType == 4
                                            || messageType == 7 || messageType == 13 || messageType == 14) {
                                        delay = 0;
                                    }
                                    if (handler == null) {
                                        handler = new Handler();
                                    }
                                    // Different delays can reorder messages: a question received
                                    // just before a chat message is handled about 500 ms after it.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The Runnable can fire after the activity has
                                                // started finishing, and then the message is
                                                // skipped.
                                                if (!isFinishing()) {//检查当前Activity是否存活
                                                    switch (messageType) {
                                                        case 6://留言消息
                                                            // A chat message from another user is forwarded as
                                                            // ModelFragmentEvent 1001 with text
                                                            // "sender:content"; for example, sender u1 with
                                                            // content hi gives "u1:hi".
                                                            MyMessage myMessage = JsonToBean.toMyMessage(data);
                                                            String subscriber = myMessage.getData().getSent_by()
                                                                    .getUsername();
                                                            L.debug("username  " + subscriber + "---"
                                                                    + CurLiveInfo.getHostName());
                                                            // Uses the username from loadUserAndJoin; if that is
                                                            // empty, the login is read again into a local only,
                                                            // and the username field stays empty.
                                                            String mUsername = username;
                                                            if (TextUtils.isEmpty(subscriber)) {
                                                                return;
                                                            } else {
                                                                if (TextUtils.isEmpty(mUsername)) {
                                                                    if (loginResponse == null) {
                                                                        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
                                                                    }
                                                                    if (loginResponse != null) {
                                                                        mUsername = loginResponse.getData()
                                                                                .getUsername();
                                                                    }
                                                                }
                                                            }

                                                            String message = myMessage.getData().getContent();


                                                            // When no username can be found, mUsername is empty
                                                            // or null, so every sender counts as another user
                                                            // and is forwarded.
                                                            if (!subscriber.equals(mUsername)) {
                                                                EventManager.post(new ModelFragmentEvent(1001, subscriber +":"+ message));
                                                            }
                                                            break;
                                                        case 9:
                                                            L.debug("收到直播开始：进行直播间初始化");
                                                            initRoom();

                                                            break;
                                                        case 11:
                                                            L.debug("邀请上麦");
                                                            break;
                                                        case 12:
                                                            // Does nothing if initRoom has not yet created
                                                            // liveView.
                                                            if (liveView != null) {
                                                                liveView.stopBroadcast();
                                                            }
                                                            break;
                                                        case 10://关闭直播
                                                            // Leaves the video room and turns live off, so later
                                                            // messages are dropped until the next matching
                                                            // start; the question panel is then emptied.
                                                            if (liveView != null) {
                                                                liveView.leaveRoom(false);
                                                            }
                                                            CurLiveInfo.setIsLive(false);
                                                            // The question ends with the broadcast.
                                                            showModelFragment(0);
                                                            break;
                                                        case 5:
                                                            // Only the field changes here; the fragment on
                                                            // screen stays as it is.
                                                            questionType = 3;
                                                            break;
                                                        case 0://播放题目
                                                            // -1 marks that there is no previous exercise, so
                                                            // the first exercise counts as changed unless its
                                                            // own id is -1.
                                                            int questionId = -1;
                                                            if (exercise != null) {
                                                                questionId = exercise.getId();
                                                            }
                                                            exercise = JsonToBean.toExercise(data);
                                                            if (exercise != null) {
                                                                // The same id arriving again, for example a repeated
                                                                // push of question 7, leaves exerciseChanged false,
                                                                // so the fragment is rebuilt without the animation.
                                                                if (exercise.getId() == questionId) {
                                                                    exerciseChanged = false;
                                                                } else {
                                                                    exerciseChanged = true;
                                                                }

                                                                showExercise(exercise);
                                                            }

                                                            break;
                                                        case 14://答题投票
                                                            // Both beans are decoded from the same payload; the
                                                            // vote is only logged, and only when a user name and
                                                            // a vote are present.
                                                            UserInfoBean userInfoBean = JsonToBean.toUserInfo(data);
                                                            VoteBean voteBean = JsonToBean.toVoteBean(data);
                                                            if (userInfoBean != null) {
                                                                if (!TextUtils.isEmpty(userInfoBean.getData().getUsername()) && voteBean != null) {

                                                                    L.debug("voteBean 不是null = " + voteBean.getAnswer());
                                                                }
                                                            }
                                                            break;
                                                        case -1://错误提醒
                                                            // The text "Not enough pal points" is replaced by
                                                            // the localized palpnum string; any other text is
                                                            // shown as received, and a null message is ignored.
                                                            String errorMsg = JsonToBean.getErrorMessage(data);
                                                            if (errorMsg != null) {
                                                                if ("Not enough pal points".equals(errorMsg)) {
                                                                    showMessage(getString(R.string.palpnum));
                                                                } else {
                                                                    showMessage(errorMsg);
                                                                }
                                                            }

                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // A failure while handling one message is printed
                                                // and does not affect the messages after it.
                                                e.printStackTrace();
                                            }
                                        }
                                    }, delay);
                                } else {
                                    L.debug("收到消息，但不是直播状态，所以不执行");
                                }
                            } catch (Exception e) {
                                // Parsing failures are swallowed here, so one bad payload does not
                                // escape the subscription callback.
                                e.printStackTrace();
                            }
                        }
                    })
                    .onDisconnected(new Subscription.DisconnectedCallback() {
                        @Override
                        public void call() {
                            L.info("房间onDisconnected");
                        }
                    })
                    .onFailed(new Subscription.FailedCallback() {
                        @Override
                        public void call(ActionCableException e) {
                            L.info("房间onFailed");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出房间
     */
    public void leaveRoom() {
        try {
            // Nothing is removed if joinRoom never reached the assignment of channelSubscription.
            if (channelSubscription != null) {
                // The subscription is removed through the application's consumer, which holds its
                // subscription list.
                Consumer consumer = TalkpalApplication.getInstance().getConsumer();
                if (consumer != null) {
                    consumer.getSubscriptions().remove(channelSubscription);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Leaves the room channel and the video channel, whose worker thread ends, and releases the
        // Agora video view after the base class teardown.
        super.onDestroy();
        leaveRoom();
        if (liveView != null) {
            liveView.releaseChannel();
        }

        if(room_agora != null){
            room_agora.release();//销毁Agora
        }
    }
}

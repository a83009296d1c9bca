/*
 * Hosts three bottom tabs (home, messages, me) as fragments in one container: switchTab adds each
 * fragment on first use and afterwards only hides and shows them, picking up fragments by tag
 * after recreation. On creation it also initialises Bugly's Beta module, registers a receiver for
 * pushed messages, sets the JPush alias to the logged-in user's id through aliasHandler, starts
 * Baidu push, may schedule the newbie guide, and loads user details and orders. The login response
 * is read from TalkpalApplication in fetchUserDetail, which has to run before fetchUserOrders.
 */
package com.dorvilia.talkpallive.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.android.pushservice.PushManager;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MainActivityEvent;
import com.dorvilia.talkpallive.event.MeFragmentEvent;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.newcrop.PicCrop;
import com.dorvilia.talkpallive.views.fragments.HomeFragment;
import com.dorvilia.talkpallive.views.fragments.MeFragment;
import com.dorvilia.talkpallive.views.fragments.MessageFragment;
import com.tencent.bugly.beta.Beta;

import io.reactivex.annotations.NonNull;

import java.util.Set;

public class MainActivity extends BaseActivity implements View.OnClickListener, PicCrop.CropHandler {

    private static final String TAG  = MainActivity.class.getSimpleName();


    private static final String COURSES_FRAGMENT_TAG = "coursesFragment";
    private static final String MESSAGE_FRAGMENT_TAG = "messageFragment";
    private static final String ME_FRAGMENT_TAG = "meFragment";
    private static final int MSG_SET_ALIAS = 1001;
    public static final String ACTION_MESSAGE_RECEIVED = "com.dorvilia.talkpallive.MESSAGE_RECEIVED_ACTION";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EXTRAS = "extras";
    /**
     * Static so other classes can read it; true between onResume and onPause.
     */
    public static boolean isForeground = false;


    private FragmentManager fragmentManager;
    /**
     * Filled lazily from TalkpalApplication by fetchUserDetail; fetchUserOrders reads it.
     */
    private LoginResponse loginResponse;
    private UserInfoBean userInfo;

    HomeFragment homeFragment;
    MessageFragment messageFragment;
    MeFragment meFragment;



    private LoginHelper loginHelper;
    private MessageReceiver messageReceiver;



    public Object lock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        classroomTab = findViewById(R.id.classroom);
        messageTab = findViewById(R.id.message);
        meTab = findViewById(R.id.me);
        classroomImage = (ImageView) findViewById(R.id.classroom_img);
        messageImage = (ImageView) findViewById(R.id.message_img);
        meImage = (ImageView) findViewById(R.id.me_img);
        classroomText = (TextView) findViewById(R.id.classroom_text);
        messageText = (TextView) findViewById(R.id.message_text);
        meText = (TextView) findViewById(R.id.me_text);
        messageFlag = findViewById(R.id.message_flag);
        meFlag = findViewById(R.id.me_flag);

        fragmentManager = getSupportFragmentManager();
        classroomTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        meTab.setOnClickListener(this);

        // After recreation the fragment manager already holds the old fragments; taking them by
        // tag lets switchTab show them instead of adding second copies.
        if (savedInstanceState != null) {
            L.log("savedInstanceState != null");
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(COURSES_FRAGMENT_TAG);
            messageFragment = (MessageFragment) fragmentManager.findFragmentByTag(MESSAGE_FRAGMENT_TAG);
            meFragment = (MeFragment) fragmentManager.findFragmentByTag(ME_FRAGMENT_TAG);
        }

        // The home tab, index 1, is shown first.
        switchTab(1);



        Beta.init(getApplicationContext(), false);


        registerMessageReceiver();
        // Needs a login response in TalkpalApplication; with none, no alias is set.
        setPushAlias();
        PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");

        showNewbieGuide();
        // Must come before fetchUserOrders: it fills loginResponse, without which fetchUserOrders
        // only shows an error toast.
        fetchUserDetail(true);
        fetchUserOrders();
    }

    @Override
    public void onStart()
    {
        L.info(TAG, "MainActivity onStart");
        super.onStart();
        try {
            // With false this only fills loginResponse if it is still null and makes no request;
            // any exception is printed and swallowed.
            fetchUserDetail(false);
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        L.log("mainActivity   resume（）");
        TalkpalApplication.getInstance().setCurrentPage(0);
        // Loads the user info again whenever the application holds none at resume time.
        if (TalkpalApplication.getInstance().getUserInfo()==null){
            TalkpalApplication.getInstance().loadUserInfo();
        }
        resumed = true;
    }
    /**
     * Per-instance counterpart of isForeground: true after onResume, false after onPause.
     */
    public boolean resumed;
    /**
     * Caches the login response from TalkpalApplication on first use. Only when initial is true is
     * a LoginHelper created (once) and the user info fetched for the response's user id; getData()
     * must be non-null at that point.
     */
    private void fetchUserDetail(boolean initial){
        if (loginResponse == null) {
            loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        }
        if(initial){
            if(loginHelper == null){
                loginHelper = new LoginHelper(this);
            }
            if(loginResponse!=null) {
                L.log("用户详情获取");
                loginHelper.fetchUserInfo(loginResponse.getData().getId(),false);
            }
        }
    }

    public void fetchUserOrders() {
        if (loginResponse == null) {
            showToastAuto(getString(R.string.watchinfo_error_two));
        } else {
            // On success the orders are stored only if non-null, but the update event with code 11
            // is posted either way. An unfinished order sets the profile red dot and posts a
            // MainActivityEvent with code 4 and true; null orders or none unfinished clear the dot
            // and post false. Errors are only logged.
            netServer.getUserOrders(loginResponse.getData().getId(), new BaseCallBackListener<UserOrders>() {
                @Override
                public void onSuccess(UserOrders userOrders) {
                    super.onSuccess(userOrders);
                    if (userOrders != null)
                        TalkpalApplication.getInstance().setUserOrders(userOrders);
                    MeFragmentEvent event = new MeFragmentEvent(11, "UPDATE_USER_ORDERS");
                    EventManager.getEventBus().post(event);
                    if (userOrders != null && userOrders.isHasUnfinishOrder()) {
                        MainActivityEvent event2 = new MainActivityEvent(4, true);
                        EventManager.getEventBus().post(event2);
                        PluginNotice.getInstance().setProfileRedDot(true);
                    } else {
                        PluginNotice.getInstance().setProfileRedDot(false);
                        MainActivityEvent event2 = new MainActivityEvent(4, false);
                        EventManager.getEventBus().post(event2);
                    }
                }
                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    L.logError("获取订单失败：" + e.getMessage());
                }
            });
        }
    }
    /**
     * The application's guide flag is cleared right after scheduling, so the guide is scheduled
     * once per time the flag is set, even if the screen closes before the delay ends.
     */
    private void showNewbieGuide(){
        boolean isGuide = TalkpalApplication.getInstance().isShowGuide();
        if (isGuide) {
            L.log("注册成功进入新手教程："+isGuide);
            // The guide dialog appears 3000 ms later on this thread's looper, unless the screen
            // is closing by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils guideDia = new DialogUtils(MainActivity.this);
                    if(guideDia != null && !isFinishing()) guideDia.showGuideDialog();
                }
            }, 3000);
            TalkpalApplication.getInstance().setShowGuide(false);
        }
    }

    public void playGuideVideo() {
        CurLiveInfo.setLecture_title(getString(R.string.guide_video_title));
        CurLiveInfo.setIsGuide(true);
        Intent intent = new Intent(this,PlaybackActivity.class);
        intent.putExtra("classId","-1");
        startPage(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.log("裁剪图片回调---" + requestCode + "--" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // PicCrop gets this activity as both context and CropHandler, so crop results come back
        // through onCropped or onCropError.
        PicCrop.onActivityResult(requestCode, resultCode, data,this, this);
    }

    @Override
    public void onCropped(Uri uri, int tag) {
        // A null Uri is ignored; otherwise its path is posted in a MeFragmentEvent with code 4.
        if(uri != null){
            L.log("url:" + uri.getPath());
            L.log("tag:" + tag);
            String path = uri.getPath();
            EventManager.post(new MeFragmentEvent(4, path, null));
        }
    }

    @Override
    public void onCropError(Intent data) {
        showToastAuto(getString(R.string.edit_profile_error));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classroom:
                selectClassroomTab();
                break;
            case R.id.message:
                selectMessageTab();
                break;
            case R.id.me:
                selectMeTab();
                break;
            default:
                break;
        }
    }

    public void selectClassroomTab() {
        switchTab(1);
    }

    public void selectMessageTab() {
        switchTab(2);

        //消息选中，取消红点
        setMessageFlagVisible(false);
        // -1 is not positive, so this call also hides the message flag.
        updateMessageBadge(-1);
    }

    public void selectMeTab() {
        switchTab(3);

        setMeFlagVisible(false);
    }


    /**
     * Order matters: icons first, then one transaction that hides the other tabs' fragments and
     * adds or shows the chosen one. Example: switching to 2 with home already added hides
     * homeFragment and, on the first visit, adds a new MessageFragment tagged "messageFragment".
     * An index outside 1 to 3 hides every created fragment and shows none.
     */
    private void switchTab(int index){
        updateTabIcons(index);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.home_fragment_in, R.anim.home_fragment_out);
        hideOtherFragments(transaction, index);

        switch (index) {
            case 1:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.content, homeFragment, COURSES_FRAGMENT_TAG);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 2:
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.content, messageFragment, MESSAGE_FRAGMENT_TAG);
                } else {
                    transaction.show(messageFragment);
                }
                break;
            case 3:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.content, meFragment, ME_FRAGMENT_TAG);
                } else {
                    transaction.show(meFragment);
                }
                break;

            default:
                break;
        }
        // Commits even after the activity state is saved, accepting that this change may be lost
        // instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Resets all three tabs to grey, then highlights only the one matching index; any other index
     * leaves all of them grey.
     */
    private void updateTabIcons(int index){
        classroomImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_myclass_grey));
        messageImage.setImageDrawable(getResources().getDrawable(R.mipmap.message));
        meImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_center_grey));

        classroomText.setTextColor(getResources().getColor(R.color.text_gray2));
        messageText.setTextColor(getResources().getColor(R.color.text_gray2));
        meText.setTextColor(getResources().getColor(R.color.text_gray2));

        if (index == 1) {
            classroomImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_myclass_blue));
            classroomText.setTextColor(getResources().getColor(R.color.mediumseagreen));
        }
        if (index == 2) {
            messageImage.setImageDrawable(getResources().getDrawable(R.mipmap.message_click));
            messageText.setTextColor(getResources().getColor(R.color.mediumseagreen));
        }
        if (index == 3) {
            meImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_center_blue));
            meText.setTextColor(getResources().getColor(R.color.mediumseagreen));
        }
    }

    private void hideOtherFragments(FragmentTransaction transaction, int index){
        if (homeFragment != null && index != 1)
            transaction.hide(homeFragment);
        if (messageFragment != null && index != 2)
            transaction.hide(messageFragment);
        if (meFragment != null && index != 3)
            transaction.hide(meFragment);
    }

    // UI
    private View classroomTab;
    private View messageTab;
    private View meTab;
    private ImageView classroomImage;
    private ImageView messageImage;
    private ImageView meImage;
    private TextView classroomText;
    private TextView messageText;
    private TextView meText;
    private View messageFlag;
    private View meFlag;



    /**
     * Any positive value shows the message dot; zero or a negative value hides it.
     */
    public void updateMessageBadge(int flag) {
        L.log("改变标示");
        if (flag > 0) {
            messageFlag.setVisibility(View.VISIBLE);
        } else {
            messageFlag.setVisibility(View.GONE);
        }
    }

    public void setMessageFlagVisible(boolean setVisible) {
        L.log("改变标示");
        if (setVisible) {
            messageFlag.setVisibility(View.VISIBLE);
        } else {
            messageFlag.setVisibility(View.GONE);
        }
    }
    public void setMeFlagVisible(boolean setVisible) {
        L.log("改变标示");
        if (setVisible) {
            meFlag.setVisibility(View.VISIBLE);
        } else {
            meFlag.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onPause() {
        isForeground = false;
        resumed = false;
        L.log("mianactivity onpause");
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        L.log("返回~");
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if(loginHelper != null) {
            loginHelper.release();
        }
        L.info(TAG, "mainActivity onDestroy");
        // Pairs with registerMessageReceiver in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }




    // 极光推送相关接口
    // jpush callback
    private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    L.info(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    L.info(TAG, logs);
                    aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias), 60 * 1000);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    L.error(TAG, logs);
            }
        }
    };
    // jpush msg
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    L.debug(TAG, "Set alias in handler.");
                    try {
                        JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, tagAliasCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    L.info(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    // 极光推送消息通道接收
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                String messge = intent.getStringExtra(EXTRA_MESSAGE);
                String extras = intent.getStringExtra(EXTRA_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!TextUtils.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                L.log("jpush  +showMsg" + showMsg.toString());
            }
        }
    }

    /**
     * Registered at SYSTEM_HIGH_PRIORITY for as long as this activity lives; each call replaces
     * the field with a new receiver, and onDestroy unregisters the one held.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(ACTION_MESSAGE_RECEIVED);
        registerReceiver(messageReceiver, filter);
    }

    /**
     * The user id becomes the alias as a decimal string, e.g. id 42 gives "42"; sending it through
     * aliasHandler means the first attempt and any timeout retry take the same path.
     */
    private void setPushAlias(){
        if(TalkpalApplication.getInstance().getLoginResponse() != null) {
            LoginResponse lr = TalkpalApplication.getInstance().getLoginResponse();
            if (lr != null) {
                int userId = lr.getData().getId();
                aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, "" + userId));
            }
        }
    }



}

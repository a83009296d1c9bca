/*
 * Acts as the app's Tinker-hosted application delegate. onCreate sets up the static context and
 * instance, the shared HTTP client, push, crash reporting, the web view kernel, image loading and
 * analytics, and fetches a remote config that decides whether video playback is shut off for this
 * app version. It also holds process-wide session state (login, user, orders, guide and course
 * flags), which screens read through several alias getters and setters that share the same fields.
 * connectNotification builds the ActionCable consumer from the login token and subscribes to
 * NotificationsChannel; its callbacks keep isConnected current, and a Handler-posted runnable
 * reopens the connection while it is down, waiting longer between tries as they add up. Video
 * unlocks are stored in SharedPreferences, and the visit tokens are stored through SettingInfo.
 */
package com.dorvilia.talkpallive;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.github.johnpersano.supertoasts.library.SuperToast;
import com.google.gson.JsonElement;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.iflytek.cloud.SpeechUtility;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MainActivityEvent;
import com.dorvilia.talkpallive.event.MessageFragmentEvent;
import com.dorvilia.talkpallive.im.actioncable.ActionCableException;
import com.dorvilia.talkpallive.im.actioncable.Cable;
import com.dorvilia.talkpallive.im.actioncable.Channel;
import com.dorvilia.talkpallive.im.actioncable.Consumer;
import com.dorvilia.talkpallive.im.actioncable.Subscription;
import com.dorvilia.talkpallive.model.ConfigModel;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;
import com.dorvilia.talkpallive.model.SettingInfo;
import com.dorvilia.talkpallive.model.UnlockCoursesInfo;
import com.dorvilia.talkpallive.model.UnlockVideoData;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.VisitBean;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.api.RetrofitClient;
import com.dorvilia.talkpallive.api.ServerSetting;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.presenters.UserInfoPS;
import com.dorvilia.talkpallive.utils.PushSetUtils;
import com.dorvilia.talkpallive.utils.Utils;
import com.dorvilia.talkpallive.utils.VisitEventsUtils;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.baidu.android.pushservice.PushManager;
import com.dorvilia.talkpallive.presenters.InitBusinessHelper;
import com.dorvilia.talkpallive.utils.AppUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.JsonToBean;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MyUtil;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.views.MainActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.liulishuo.filedownloader.FileDownloader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * SampleApplication names this class by string, so the host Application forwards its lifecycle
 * calls here; getApplication() returns that host, not this object.
 */
public class TalkpalApplication extends DefaultApplicationLike{

    /**
     * Set in onCreate and null before it; getContext and getAppContext both return it, so callers
     * that run before onCreate get null.
     */
    private static Context context;
    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static TalkpalApplication app;
    /**
     * Filled by initBugly from MyUtil.getChannelName and read by initGrowingIO, so Bugly must be
     * set up first or GrowingIO gets the fallback label.
     */
    private String channelName;//渠道

    /**
     * 是否连接成功
     */
    private boolean isConnected;
    /**
     * 通知连接的Consumer
     */
    private Consumer consumer;

    /**
     * Null until the remote config arrives in getConfig's callback, or until setConfigModel is
     * called.
     */
    private ConfigModel configModel;//配置文件

    /**
     * The NotificationsChannel subscription on the current consumer; connectNotification removes
     * it from the old consumer before making a new one.
     */
    private Subscription subscription;

    /**
     * Created lazily by resume on the calling thread, and the reconnect runnable is posted to it.
     * Handler() needs a Looper on that thread, which in practice means the main thread.
     */
    Handler handler =null;

    //最大重连次数
    private int reconnectionMaxAttempts = 30;
    //当前重连次数
    private int reconnectAttempts = 0;

    public boolean openChar =false;


    /**
     * Read by connectNotification for the token; refreshLogin fills it from the LoginBackPS cache.
     */
    private LoginResponse mLoginResponse;

    private UserInfoBean mUserInfoBean;

    private boolean isFirstRegister;

    /**
     * Decided by initIsPlayVideo from the remote config; it stays false if the config request
     * fails or cannot be parsed.
     */
    private boolean isClosePlayVideo;//是否关闭视频播放

    /**
     * Used both as the SharedPreferences file name and as the single key inside it that holds the
     * UnlockVideoData JSON.
     */
    private static final String UNLOCK_VIDEO = "unlockVideo";
    /**
     * Plain session holders with no persistence; they are lost when the process dies.
     */
    private UserOrders userOrders;
    private boolean showGuide;
    private boolean getFreeCourse;
    private int currentPage;
    private boolean prepared;


    /**
     * Tinker calls this with the host Application and its load flags; the values are only passed
     * on to the base class.
     */
    public TalkpalApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        // The steps run in a set order: the base attach first, then MultiDex so that classes in
        // secondary dex files can load, then Beta.installTinker, which hooks patch loading into
        // this delegate.
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void  registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
       // Registers on the host Application, since this delegate is not itself an Application.
       getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * 返回宿主Application
     */
    public Application getApplicationContext() {
        // Returns the host Application, so the context stored in onCreate lives as long as the
        // process.
        return getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before Bugly.init in initBugly; otherwise the upgrade check would start
        // on its own during init.
        Beta.autoInit=false;//关闭自动初始化
        //设置可以弹出更新的界面
        Beta.canShowUpgradeActs.add(MainActivity.class);

        // app and context are set before any other step, because Utils, FileDownloader and the
        // config callback (through getContext) use them.
        app = this;
        context=getApplicationContext();
        Utils.init(context);
        // The plugin's downloads (ConfigHelper) and its save path (Splash) need the downloader set up.
        FileDownloader.setup(context);

        InitBusinessHelper.init(context);

        // The speech SDK reads its app id from string resources, in the form "appid=<value>".
        SpeechUtility.createUtility(getApplicationContext(),"appid="+getApplicationContext().getResources().getString(R.string.xfappid));
        //超时均为15秒
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .addInterceptor(ServerSetting.interceptor())
                .build();
        // Every OkHttpUtils request, including getConfig just below, uses this client with
        // 15-second connect and read timeouts and the ServerSetting interceptor.
        OkHttpUtils.initClient(okHttpClient);

        // Asynchronous: onCreate goes on at once, and configModel and isClosePlayVideo are filled
        // in later by the callback.
        getConfig();

        MobclickAgent.setDebugMode(false);
        JPushInterface.setDebugMode(false);

        JPushInterface.init(getApplicationContext());
        // A failure of the X5 web kernel setup is only printed, so Bugly, Fresco and GrowingIO
        // still get set up after it.
        try{
            initTXtbs();

        }catch (Exception e){
            e.printStackTrace();
        }
        //初始化Bugly
        initBugly();
        //初始化Fresco
        initFresco();
        //初始化GrowingIO
        initGrowingIO();


    }

    private void initGrowingIO(){
        // Reuses the channel name that initBugly stored; if it is null, the Chinese "channel
        // lookup failed" label is sent instead.
        GrowingIO.startWithConfiguration(getApplicationContext(), new Configuration()
                .useID()
                .trackAllFragments()
                .setChannel(channelName == null ? "渠道获取失败": channelName)
        );
        L.info("初始化GrowingIO");


    }

    private void initFresco(){
        // Downsampling decodes large images at a reduced size, and RGB_565 uses 2 bytes per pixel
        // instead of 4 and keeps no alpha. A 1000×1000 bitmap therefore takes about 2 MB instead
        // of 4 MB.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();
        Fresco.initialize(context, imagePipelineConfig);//图片框架设置
    }

    private void initBugly(){

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // If the channel lookup throws, channelName stays null and Bugly is set up without a
        // channel.
        try {
            channelName = MyUtil.getChannelName(context);
            strategy.setAppChannel(channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化Bugly，带上渠道信息
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false,strategy);
    }

    private void initTXtbs() throws Exception{
        // Both callbacks only log; nothing in the app waits on the X5 kernel being ready.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调
                L.debug("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        // Download and install progress of the X5 kernel is only logged.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                L.debug("app","onDownloadFinish");

            }

            @Override
            public void onInstallFinish(int i) {
                L.debug("app","onInstallFinish");

            }

            @Override
            public void onDownloadProgress(int i) {
                L.debug("app","onDownloadProgress:"+i);

            }
        });

        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(),  cb);
    }

    /**
     * 获取配置文件
     */
    public void getConfig() {
        // tag(this) lets these requests be cancelled by tag through OkHttpUtils. On error only a
        // log is written, and the previous configModel, null at startup, is kept.
        OkHttpUtils
                .get()
                .url("http://live.app.example/uploads/config.json")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.info("获取配置文件失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            L.info("获取配置文件成功"+response);
                            // A parse failure is caught below, so configModel keeps its old value
                            // and the playback flag is not recomputed.
                            configModel = GsonUtil.fromJson(response, ConfigModel.class);
                            initIsPlayVideo();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The per-version map takes precedence over the global flag. For example, with a map of
     * {"3.2.0": true} and app version "3.2.0", playback is shut off. With version "3.3.0", get
     * returns null, unboxing it into the boolean throws NullPointerException, and the catch falls
     * back to the global closeVideoPlay.
     */
    private void initIsPlayVideo(){
      if(configModel != null) {

            ConfigModel.ConfigEntity config = configModel.getConfig();
            if (config != null){
                boolean isCloseVideoPlay= config.isCloseVideoPlay();
                HashMap<String, Boolean> isCloseVideoPlayToVersion = config.getIsCloseVideoPlayToVersion();
                String appVersion = AppUtils.getVersionName(getContext());
                L.info("appVersion "+appVersion);
                // A null or empty map skips the lookup and uses the global flag directly.
                if (isCloseVideoPlayToVersion != null && isCloseVideoPlayToVersion.size() > 0) {
                    boolean isTrue = false;
                    L.info("isPlayPreviewVideoToVersion");
                    try {
                        isTrue = isCloseVideoPlayToVersion.get(appVersion);
                        isClosePlayVideo = isTrue;
                    } catch (NullPointerException e) {
                        //没有此版本
                        L.info("没有此版本:" + isCloseVideoPlay);
                        isClosePlayVideo = isCloseVideoPlay;
                        e.printStackTrace();
                    }
                    L.info("获取key："+isTrue);
                }else {
                    L.info("是否播放字段为null或者0："+isCloseVideoPlay);
                    isClosePlayVideo = isCloseVideoPlay;
                }
            }
        }
    }


    /**
     * 判断网络是否通畅
     */
    public boolean getNetWorkState() {
        // Uses the host Application as the context for the availability check.
        boolean netState = NetworkUtils.isNetworkAvailable(this.getApplicationContext());
        if (!netState) {
            // With no network, shows a 4.5-second toast in the mediumseagreen color and returns
            // false; the caller decides whether to stop.
            SuperToast.create(getApplicationContext(), context.getString(R.string.app_netword_error), 4500).setAnimations(3).setColor(getApplicationContext().getResources().getColor(R.color.mediumseagreen)).setFrame(4).show();
            return false;
        }
        return true;
    }




    /**
     * Does nothing without a login response or with an empty token. Each call builds a new
     * consumer and subscription and replaces the fields; the old consumer keeps its socket (a room
     * may be on it) but loses the notifications subscription. Any exception is only printed.
     */
    public void connectNotification(){
        // Without a login response nothing happens; the token check comes next, inside the try,
        // because getData() may be null.
        if (mLoginResponse == null)return;
        L.info("启动链接！！！");
        try {
          String token =  mLoginResponse.getData().getToken();
          if (TextUtils.isEmpty(token))return;
          L.info("启动链接！！！");
            URI uri = null;
            try {
                // The URI is a fixed literal, so the catch is only there to satisfy the checked
                // exception.
                uri = new URI("wss://api.app.example/cable");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            com.dorvilia.talkpallive.im.actioncable.Consumer.Options options = new com.dorvilia.talkpallive.im.actioncable.Consumer.Options();
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Origin", "http://app.example");
            // The server reads the token from the Authorization header in the form "Token
            // token=<token>"; the Origin header is sent along with it.
            headers.put("Authorization", "Token token=" + token);
            options.headers = headers;
            // Detaches the old notifications subscription, so a reconnect leaves no second
            // NotificationsChannel receiver on the old consumer.
            if (consumer != null && subscription != null) {
                consumer.getSubscriptions().remove(subscription);
            }
            consumer = Cable.createConsumer(uri, options);
            Channel channel = new Channel("NotificationsChannel");
            subscription = consumer.getSubscriptions().create(channel);
            subscription
                    .onConnected(new Subscription.ConnectedCallback() {
                        @Override
                        public void call() {
                            // Resetting the counter here gives the watchdog back its full budget
                            // of 30 reopens and its shortest 5-second interval.
                            isConnected = true;
                            L.info("NotificationsChannel连接成功");
                            reconnectAttempts = 0;
                        }
                    })
                    .onRejected(new Subscription.RejectedCallback() {
                        @Override
                        public void call() {
                            isConnected = false;
                            L.e("NotificationsChannel--->onRejected");
                        }
                    })
                    .onReceived(new Subscription.ReceivedCallback() {
                        @Override
                        public void call(JsonElement data) {
                            // Only types 101 and 102 are handled; any other type is logged and
                            // dropped.
                            int pos = JsonToBean.getType(data);
                            L.e("NotificationsChannel返回的信息"+data.toString());
                            switch (pos){
                                case 101://更新消息列表
                                    // For example, an unread count of 3 sends MainActivityEvent(2,
                                    // 3) and turns the plugin's red dot on, while 0 turns it off.
                                    int num = JsonToBean.getUnreadCount(data);
                                    L.info("收到未读消息统计："+num);
                                    EventManager.post(new MainActivityEvent(2,num));
                                    PluginNotice.getInstance().setMessageRedDot(num > 0);
                                    break;
                                case 102://更新预约
                                    // Tells the message screen and the plugin to reload their
                                    // data; the message itself carries nothing that is used.
                                    EventManager.post(new MessageFragmentEvent(1,null));
                                    PluginNotice.getInstance().refreshMessageData();
                                    break;
                            }

                        }
                    })
                    .onDisconnected(new Subscription.DisconnectedCallback() {
                        @Override
                        public void call() {
                            isConnected = false;
                            L.e("NotificationsChannel   ---?onDisconnected");
                        }
                    })
                    .onFailed(new Subscription.FailedCallback() {
                        @Override
                        public void call(ActionCableException e) {
                            isConnected = false;
                            L.e("NotificationsChannel   -->onFailed");
                        }
                    });
            // The socket is opened only after all the callbacks are attached, so the first
            // connected or failed event is not missed.
            consumer.connect();
            // Starts the reconnect watchdog with its first check 5 seconds from now.
            this.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the watchdog only; the socket and its subscription stay as they are.
     */
    public void pause(){
        try{
            if(handler != null){
                handler.removeCallbacks(runnable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Safe to call more than once: the handler is reused, and recontent drops any pending run
     * before posting a new one.
     */
    public void resume(){
        if(handler == null) {
            handler =new Handler();
        }

        recontent();
    }

    /**
     * Runs every few seconds for as long as it is posted. While a consumer exists and isConnected
     * is false, it reopens the connection, up to 30 times, each try raising reconnectAttempts.
     * After that it keeps rescheduling but only logs.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (consumer != null && !isConnected()) {
                    L.info("连接转态是false，进行重连");
                    if (reconnectAttempts < reconnectionMaxAttempts) {
                        L.e("重新连接tasktemptasktemp");
                        reconnectAttempts++;
                        consumer.getConnection().reopen();
                    } else {
                        L.info("重连次数已经满了");
                    }
                }
                // The delay grows with the count: tries 0–9 wait 5 s, 10–19 wait 10 s, and 20 or
                // more wait 20 s. With 12 failed tries, for example, the next check is 10 s away.
                if (reconnectAttempts < 10) {
                    handler.postDelayed(this, 5000);
                } else if (reconnectAttempts < 20) {
                    handler.postDelayed(this, 10000);
                } else {
                    handler.postDelayed(this, 20000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Assumes resume has already created the handler; with a null handler the NullPointerException
     * is caught and nothing is scheduled.
     */
    public void recontent() {
        try {
            // Removing first keeps at most one pending copy of the runnable, so calling this again
            // does not double the reconnect rate.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Context getContext(){
        return context;
    }
    public static TalkpalApplication getInstance() {
        return app;
    }

    public static Context getAppContext() {
        return context;
    }

    // The screens written later use these names for the login, the user and the orders.
    public LoginResponse getLoginResponse() {
        return mLoginResponse;
    }

    /**
     * Another name for getLoginResponse; it returns the login response, not the UserInfoBean.
     */
    public LoginResponse getUser() {
        return mLoginResponse;
    }

    /**
     * All the login and user setters below end in setmLoginResponse or setmUserInfoBean, so every
     * name writes the same field.
     */
    public void setLoginResponse(LoginResponse loginResponse) {
        setmLoginResponse(loginResponse);
    }

    public UserInfoBean getUserInfo() {
        return mUserInfoBean;
    }

    public UserInfoBean getUserInfoBean() {
        return mUserInfoBean;
    }

    public void setUserInfo(UserInfoBean userInfoBean) {
        setmUserInfoBean(userInfoBean);
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        setmUserInfoBean(userInfoBean);
    }

    public UserOrders getUserOrders() {
        return userOrders;
    }

    public void setUserOrders(UserOrders userOrders) {
        this.userOrders = userOrders;
    }

    /**
     * Reads the login that LoginBackPS keeps back into memory (at start, and after a 401).
     */
    public void refreshLogin() {
        // An empty cache leaves the current mLoginResponse as it is rather than clearing it.
        String json = LoginBackPS.getInstance().getLoginCache(context);
        if (!TextUtils.isEmpty(json)) {
            mLoginResponse = GsonUtil.fromJson(json, LoginResponse.class);
        }
    }

    /**
     * Reads the cached user (UserInfoPS) and, when missing, the cached login.
     */
    public void loadUserInfo() {
        // The cached login is loaded only when none is in memory, so a newer in-memory login is
        // not overwritten.
        if (mLoginResponse == null) {
            refreshLogin();
        }
        String json = UserInfoPS.getInstance().loadUserInfo(context);
        if (!TextUtils.isEmpty(json)) {
            mUserInfoBean = GsonUtil.fromJson(json, UserInfoBean.class);
        }
    }

    // One ActionCable consumer serves the notifications and the rooms: each screen (re)connects it
    // under its own name and then subscribes on getConsumer().
    public void connectSocket() {
        connectNotification();
    }

    public void connectCable() {
        connectNotification();
    }

    public void reconnect() {
        connectNotification();
    }

    public void initConsumer() {
        connectNotification();
    }

    /**
     * The socket itself: open once the cable has connected, even before NotificationsChannel has
     * confirmed (a room's channel may confirm first).
     */
    public boolean isSocketConnected() {
        return isConnected || (consumer != null && consumer.getConnection() != null
                && consumer.getConnection().isOpen());
    }

    /**
     * Reports the NotificationsChannel flag, so it is true only once that subscription has
     * confirmed.
     */
    public boolean isRoomConnected() {
        return isConnected;
    }

    public boolean isCableConnected() {
        return isConnected;
    }

    public void setRoomConnected(boolean connected) {
        setIsConnected(connected);
    }

    public void setConnected(boolean connected) {
        setIsConnected(connected);
    }

    /**
     * Both names write reconnectAttempts; setting it to 0 restores the full reopen budget and the
     * 5-second interval.
     */
    public void setReconnectCount(int count) {
        setReconnectAttempts(count);
    }

    public void setConnectStatus(int status) {
        setReconnectAttempts(status);
    }

    /**
     * The three names below all write the same isFirstRegister flag.
     */
    public void onUserRegistered() {
        setFirstRegister(true);
    }

    public void setNewUser(boolean newUser) {
        setFirstRegister(newUser);
    }

    public void setFirstLogin(boolean firstLogin) {
        setFirstRegister(firstLogin);
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public boolean isGetFreeCourse() {
        return getFreeCourse;
    }

    public void setGetFreeCourse(boolean getFreeCourse) {
        this.getFreeCourse = getFreeCourse;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Left empty; callers can invoke it without any effect.
     */
    public void onFragmentCreated() {
    }

    /**
     * The visit kept in SettingInfo; the first call makes one with new tokens, keeps it and sends
     * it to ahoy/visits (synchronized: requests on several threads ask for it at once).
     */
    public synchronized VisitBean getVisitBean() {
        VisitBean visitBean = SettingInfo.getInstance().getVisit(context);
        if (visitBean == null) {
            visitBean = new VisitBean();
            visitBean.setVisitToken(UUID.randomUUID().toString());
            visitBean.setVisitorToken(UUID.randomUUID().toString());
            // The visit is cached before the session request is sent, so a later call finds it and
            // does not create new tokens, even if that request fails.
            SettingInfo.getInstance().writeVisitToCache(context, visitBean);
            Map<String, String> visit = new HashMap<String, String>();
            visit.put("visitToken", visitBean.getVisitToken());
            visit.put("visitorToken", visitBean.getVisitorToken());
            // The two random UUIDs are sent as visitToken and visitorToken, the same pair that was
            // just cached.
            new LoginHelper(context).createSession(visit);
        }
        return visitBean;
    }

    public VisitBean getVisitTokens() {
        return getVisitBean();
    }

    /**
     * A review or replay is open when its course was unlocked or the item itself was (by type and
     * id).
     */
    public boolean isUnlocked(int type, int itemId, int courseId) {
        // An unlocked course opens all its items, so the per-item map is checked only when the
        // course is not unlocked.
        if (UnlockCoursesInfo.getInstance().getCoursesUnlockInfo(context, courseId)) {
            return true;
        }
        // The key is built as type_itemId; for example, type 2 and item 15 give "2_15". A key that
        // is missing reads as null and so counts as locked.
        Boolean unlocked = loadUnlockVideoData().getUnlockVideoMap().get(type + "_" + itemId);
        return unlocked != null && unlocked;
    }

    public void saveUnlocked(int type, int itemId) {
        // Read, change and write the whole map. Each save rewrites the full JSON, and commit
        // writes it synchronously on the calling thread.
        UnlockVideoData data = loadUnlockVideoData();
        data.getUnlockVideoMap().put(type + "_" + itemId, true);
        context.getSharedPreferences(UNLOCK_VIDEO, Context.MODE_PRIVATE).edit()
                .putString(UNLOCK_VIDEO, GsonUtil.toJson(data)).commit();
    }

    private UnlockVideoData loadUnlockVideoData() {
        String json = context.getSharedPreferences(UNLOCK_VIDEO, Context.MODE_PRIVATE).getString(UNLOCK_VIDEO, null);
        // An empty or missing string skips parsing, and a null parse result is replaced with a new
        // empty UnlockVideoData.
        UnlockVideoData data = TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, UnlockVideoData.class);
        return data == null ? new UnlockVideoData() : data;
    }

    /**
     * Readies the network client and the visit tracker once; the cached login is read back here.
     */
    public synchronized void prepare() {
        // The flag is set before the work, so later calls return at once even if one of the init
        // steps below throws.
        if (prepared) {
            return;
        }
        prepared = true;
        Utils.init(context);
        refreshLogin();
        RetrofitClient.init();
        VisitEventsUtils.getInstance().init(getApplication());
    }

    public void preparePlugins() {
        prepare();
    }

    public void initAfterLogin() {
        // Connects notifications, sets the JPush alias and starts Baidu push, in that order. Each
        // step relies on the login already being set.
        connectNotification();
        setJpushAlias();
        startBaiduPush();
    }

    public void initUserSession() {
        initAfterLogin();
    }

    public void checkUpdateVersion() {
        Beta.checkUpgrade();
    }

    public void setJpushAlias() {
        PushSetUtils.getInstance().setAliasFromLogin();
    }

    public void startBaiduPush() {
        PushManager.startWork(context, 0, "YOUR_BAIDU_PUSH_API_KEY");
    }

    /**
     * Plays the newbie guide video, as the home's playGuideVideo does.
     */
    public void startTutorial() {
        // CurLiveInfo is static state that PlaybackActivity is expected to read, so it is set
        // before the intent is sent.
        CurLiveInfo.setLecture_title(context.getString(R.string.guide_video_title));
        CurLiveInfo.setIsGuide(true);
        Intent intent = new Intent(context, PlaybackActivity.class);
        // classId "-1" is passed together with the guide flag set above.
        intent.putExtra("classId", "-1");
        // Required because the activity is started from the Application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void killApp() {
        // Ends the process at once; onTerminate does not run, and no cleanup happens.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void setConfigModel(ConfigModel configModel) {
        this.configModel = configModel;
    }

    public ConfigModel getConfigModel() {
        return configModel;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public Consumer getConsumer() {
        return consumer;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public int getReconnectAttempts() {
        return reconnectAttempts;
    }

    public void setReconnectAttempts(int reconnectAttempts) {
        this.reconnectAttempts = reconnectAttempts;
    }

    public LoginResponse getmLoginResponse() {
        return mLoginResponse;
    }

    public void setmLoginResponse(LoginResponse mLoginResponse) {
        this.mLoginResponse = mLoginResponse;
    }

    public UserInfoBean getmUserInfoBean() {
        return mUserInfoBean;
    }

    public void setmUserInfoBean(UserInfoBean mUserInfoBean) {
        this.mUserInfoBean = mUserInfoBean;
    }

    public boolean isFirstRegister() {
        return isFirstRegister;
    }

    public void setFirstRegister(boolean firstRegister) {
        isFirstRegister = firstRegister;
    }

    public boolean isClosePlayVideo() {
        return isClosePlayVideo;
    }

    public void setClosePlayVideo(boolean closePlayVideo) {
        isClosePlayVideo = closePlayVideo;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stops the watchdog first, so it cannot reopen the socket that is disconnected next.
        if(handler != null){
            handler.removeCallbacks(runnable);
        }
        if(consumer != null){
            consumer.disconnect();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Only logs the trim level; no caches are released here.
        L.info("内存不足："+level);
        super.onTrimMemory(level);
    }
}

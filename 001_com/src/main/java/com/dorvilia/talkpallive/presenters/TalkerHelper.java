/*
 * Process-wide presenter for the word-guessing room. It keeps one ActionCable subscription to the
 * room channel, sends player actions over it, plays looping background music and shows the
 * leaderboard. connectSocket creates the subscription on the application's shared Consumer. Its
 * callbacks set the connected flag, pass received payloads to the activity on the main thread, and
 * schedule timed reconnects. Each action first reconnects if needed and sends only while the
 * application socket reports connected; otherwise it asks the application to reconnect and shows
 * an error. release closes the subscription, stops the music and clears the singleton.
 */
package com.dorvilia.talkpallive.presenters;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dorvilia.talkpallive.im.actioncable.ActionCableException;
import com.dorvilia.talkpallive.im.actioncable.Channel;
import com.dorvilia.talkpallive.im.actioncable.Consumer;
import com.dorvilia.talkpallive.im.actioncable.Subscription;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RetrofitData.RetrofitResult;
import com.dorvilia.talkpallive.model.TalkerData.PlayerBean;
import com.dorvilia.talkpallive.model.TalkerData.StartType;
import com.dorvilia.talkpallive.model.TalkerData.TalkerRoom;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.views.RoomTalkerActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TalkerHelper extends BasePresenter {
    /**
     * Singleton slot; volatile so the double-checked creation in getInstance publishes a fully
     * built object across threads.
     */
    static volatile TalkerHelper instance = null;
    private RoomTalkerActivity activity;
    private NetServer netServer;
    TalkerRoom room;//当前所在的房间

    //socket部分
    private Subscription subscription;
    /**
     * Set true by the connected and received callbacks and false by the rejected, failed and
     * disconnected ones; isConnected also needs a non-null subscription.
     */
    boolean connected = false;
    /**
     * Counts scheduled reconnects from 1; a successful connection resets it to 1.
     */
    int reconnectAttempts = 1;
    final int maxReconnectAttempts = 15;
    MediaPlayer mediaPlayer;

    private TalkerHelper(RoomTalkerActivity activity,TalkerRoom room) {
        this.activity = activity;
        netServer = NetServer.getInstance();
        this.room = room;
    }

    /**
     * The arguments are used only when no instance exists. Later calls return the existing helper
     * with its original activity and room until release clears instance.
     */
    public static TalkerHelper getInstance(RoomTalkerActivity activity,TalkerRoom room)
    {
        if (instance==null)
        {
            synchronized (TalkerHelper.class)
            {
                if (instance==null)
                {
                    instance= new TalkerHelper(activity,room);
                }
            }
        }
        return instance;
    }

    public void connectSocket() {
        L.info("开始连接socket，id = "+room.getId());
        if (isConnected()) {
            L.debug("已经处于连接状态了，不需要了");
            return;
        }
        boolean isLogin = TalkpalApplication.getInstance().isSocketConnected();
        Consumer consumer = TalkpalApplication.getInstance().getConsumer();
        //socket未连接，或者consumer为空则重新连接
        if (!isLogin || consumer == null) {
            TalkpalApplication.getInstance().connectSocket();
            consumer = TalkpalApplication.getInstance().getConsumer();
        }
        // Dropping the previous subscription keeps a reconnect from leaving two subscriptions on
        // the same room channel.
        if (subscription != null) {
            consumer.getSubscriptions().remove(subscription);
        }
        Channel channel = new Channel("WordGuessing::RoomChannel");
        channel.addParam("id", room.getId());
        subscription = consumer.getSubscriptions().create(channel);
        L.debug("开始订阅 频道");
        subscription.onRejected(new Subscription.RejectedCallback() {
            @Override
            public void call() {
                L.warn("TalkerRoom Socket：被拒绝");
                connected = false;
                scheduleReconnect();
            }
        }).onReceived(new Subscription.ReceivedCallback() {
            @Override
            public void call(final JsonElement payload) {
                L.info("TalkerRoom Socket：onReceived");
                L.json(GsonUtil.toJson(payload));
                connected = true;
                if (payload!=null)
                {
                    // Hops to the Android main thread before handing the payload to the activity;
                    // the null check covers a release that happened in between.
                    Observable.just(1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    if (activity!=null)
                                    activity.handleReceive(payload);
                                }
                            });
                }


            }
        }).onFailed(new Subscription.FailedCallback() {
            @Override
            public void call(ActionCableException e) {
                L.warn("TalkerRoom Socket：连接失败");
                connected = false;
                scheduleReconnect();
            }
        }).onDisconnected(new Subscription.DisconnectedCallback() {
            @Override
            public void call() {
                connected = false;
                scheduleReconnect();
                L.warn("TalkerRoom Socket：连接断开");
            }
        }).onConnected(new Subscription.ConnectedCallback() {
            @Override
            public void call() {
                connected = true;
                L.warn("TalkerRoom Socket：连接成功");
                // join is sent before the counter resets, and the reset restarts the reconnect
                // delays for the next outage.
                joinGame();
                reconnectAttempts = 1;

            }
        });
    }

    /**
     * The delay is reconnectAttempts % 5 seconds: attempts 1 to 4 wait 1 to 4 s, attempt 5 retries
     * at once, and 6 waits 1 s again. Once the counter passes 15, a toast is shown and no retry is
     * scheduled until a successful connect resets it.
     */
    void scheduleReconnect() {
        if (reconnectAttempts > maxReconnectAttempts) {
            ToastUtil.show("服务器重连次数过多，建议退出之后再重新进入房间");
            return;
        }
        // Observable.timer emits on RxJava's computation scheduler by default, so this
        // connectSocket call runs off the main thread.
        Observable.timer((long) (reconnectAttempts % 5), TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // A released helper has activity null, which stops pending retries.
                if (activity == null) return;
                // Incremented before reconnecting; e.g. after attempt 4 the counter becomes 5, so
                // a further failure retries with a 0 s delay.
                reconnectAttempts++;
                connectSocket();
            }
        });
    }

    boolean isConnected() {
        return subscription != null && connected;
    }

    private void joinGame() {
        // connectSocket returns early when already connected, so this does nothing when called
        // from the connected callback.
        if (!isConnected()) connectSocket();
        if (TalkpalApplication.getInstance().isSocketConnected()) {
            L.debug("join game now");
            subscription.perform("join");
        }
        else
        {
            TalkpalApplication.getInstance().connectSocket();
            // Nothing is queued here; the join is sent only when joinGame runs again.
            activity.showError(activity.getString(R.string.room_senderror));
        }
    }

    /**
     * ready is the current state, not the target: false sends ready and sets the button to
     * readyOK, and true sends abort and restores the ready text. The argument is returned
     * unchanged, e.g. setReady(false) sends ready and returns false.
     */
    public boolean setReady(boolean ready) {
        if (!isConnected()) connectSocket();
        if (TalkpalApplication.getInstance().isSocketConnected())
        {
            if (!ready)
            {
                subscription.perform("ready");
                activity.btnReady.setText(activity.getString(R.string.readyOK));
            }
            else
            {
                subscription.perform("abort");
                activity.btnReady.setText(activity.getString(R.string.ready));
            }
        }
        else
        {
            TalkpalApplication.getInstance().connectSocket();
            activity.showError(activity.getString(R.string.room_senderror));
        }
        return ready;
    }

    /**
     * Returns true only when speak was performed. An empty or null message returns false and sends
     * nothing. If the application socket is open but the subscription is down, it starts a
     * reconnect and returns false. A closed application socket also shows room_senderror. The
     * message is not kept for a later send.
     */
    public boolean sendMessage(String message) {
        boolean result = false;
        if (TextUtils.isEmpty(message)) return result;
        if (TalkpalApplication.getInstance().isSocketConnected())//socket仍保持连接
        {
            L.info("socket 正在保持连接，要发送的message = " + message);
            JsonObject jo = new JsonObject();
            jo.addProperty("message", message);
            if (isConnected()) {
                subscription.perform("speak", jo);
                result =  true;
            }
            else
            {
                connectSocket();
                result =  false;
            }
        }
        else
        {
            TalkpalApplication.getInstance().connectSocket();
            activity.showError(activity.getString(R.string.room_senderror));
            result =  false;
        }
        return result;
    }

    public void queryViewers(int userId)
    {
        // This checks only the connected flag, not isConnected, before reconnecting.
        if (!connected)
            connectSocket();
        if (TalkpalApplication.getInstance().isSocketConnected())
        {
            L.info("socket 正在保持连接，正在查询观众席");
            JsonObject jo = new JsonObject();
            jo.addProperty("query_id", userId);
            jo.addProperty("query", "viewers");
            subscription.perform("query", jo);
        }
        else {
            TalkpalApplication.getInstance().connectSocket();
            activity.showError(activity.getString(R.string.room_senderror));
        }
    }

    public void chooseWord(String word) {
        if (!isConnected()) connectSocket();
        if (TalkpalApplication.getInstance().isSocketConnected())
        {
            JsonObject jo = new JsonObject();
            // An empty or null word still sends choose, with an empty JSON object.
            if (TextUtils.isEmpty(word)) {
            }
            else
                jo.addProperty("word", word);
            subscription.perform("choose", jo);
        }
        else
        {
            TalkpalApplication.getInstance().connectSocket();
            activity.showError(activity.getString(R.string.room_senderror));
        }
    }

    public void play() {
        if (!isConnected()) connectSocket();
        if (TalkpalApplication.getInstance().isSocketConnected()) {
            subscription.perform("play");
            L.debug("play game now");
        }
        else
        {
            TalkpalApplication.getInstance().connectSocket();
            activity.showError(activity.getString(R.string.room_senderror));
        }

    }
    /**
     * Removal happens only when the application Consumer exists; without one, subscription and
     * connected keep their values. Any exception is printed and swallowed.
     */
    private void closeSocket()
    {
        try {
            L.debug("closeSocket now");
            if (subscription!=null) {
                Consumer consumer = TalkpalApplication.getInstance().getConsumer();
                if (consumer!=null) {
                    consumer.getSubscriptions().remove(subscription);
                    connected = false;
                    subscription = null;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Any previous player is paused and released first, so only one track plays. isGamming picks
     * gaming over at_room, and the new track loops.
     */
    public void playBgm(boolean isGamming) {
        if (mediaPlayer!=null)
        {
            mediaPlayer.pause();
            mediaPlayer.release();
        }
        if (isGamming)
            mediaPlayer = MediaPlayer.create(activity,R.raw.gaming);
        else
            mediaPlayer = MediaPlayer.create(activity,R.raw.at_room);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    /**
     * true pauses and false resumes; nothing happens before playBgm has created a player.
     */
    public void pauseBgm(boolean isPause) {
        if (mediaPlayer!=null)
        {
            if (isPause)
            mediaPlayer.pause();
            else
            mediaPlayer.start();
        }
    }

    /**
     * Returns silently when type or netServer is null; the game id is sent as a decimal string.
     */
    public void loadLeaderBoard(final StartType type) {
        if (type==null)
            return;
        if (netServer==null)
            return;
        netServer.getTalkerLeaderBoard(type.getGame()+"", new BaseCallBackListener<RetrofitResult<List<PlayerBean>>>() {
            @Override
            public void onSuccess(RetrofitResult<List<PlayerBean>> listRetrofitResult) {
                handleLeaderBoard(listRetrofitResult);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                L.error("获取你说我猜排行榜失败",e);
            }

            public void handleLeaderBoard(RetrofitResult<List<PlayerBean>> listRetrofitResult){
                super.onSuccess(listRetrofitResult);
                // A null result or an empty list is only logged. Otherwise the list goes to the
                // activity's dialog helper with 3 as the first argument.
                if (listRetrofitResult==null||listRetrofitResult.getData().isEmpty())
                {
                    L.debug("获取你说我猜排行榜失败 = 数据是空的");
                    return;
                }
                Log.d("排行榜","-------------"+type.getGame());
                L.json(GsonUtil.toJson(listRetrofitResult));
                activity.getDialogUtils().showDialog(3,null,listRetrofitResult.getData(),null);
            }
        });
    }

    @Override
    public void release()
    {
        // closeSocket runs while the Consumer is still reachable. Clearing instance lets the next
        // getInstance bind a new activity and room, and clearing activity stops pending reconnect
        // timers.
        closeSocket();
        instance = null;
        activity = null;
        if (mediaPlayer!=null)
        {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}

/*
 * Chat screen for one conversation. onCreate binds the views, sets up the pull-to-refresh, input
 * and keyboard listeners and the list, then reads the conversation id and title from the launching
 * Intent before the first load and a read-mark request. loadMessages, sendMessage and
 * markMessagesRead each resolve login data first, from the application cache and then from stored
 * JSON, and stop with a toast when it or its token is missing. Fetched pages go through
 * showMessages, which flags each message as own or received and then either replaces the list or
 * prepends older rows. The beforeCursor field carries the paging position from one fetch to the
 * next, and sent messages are appended locally only once the server call reports success.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.ChatActivityAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.MessageInfoBean;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.KeyboardUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

import io.reactivex.annotations.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 简单的消息聊天的界面
 */
public class ChatActivity extends BaseActivity implements View.OnLayoutChangeListener {


    /**
     * Input bar whose layout changes onLayoutChange watches to tell when the soft keyboard opens.
     */
    @BindView(R.id.ek_bar)
    LinearLayout ek_bar;

    @BindView(R.id.tt_head)
    TemplateTitle tt_head;
    @BindView(R.id.chat_swiperefreshlayout)
    SwipeRefreshLayout chat_swiperefreshlayout;

    @BindView(R.id.chat_recyclerView)
    RecyclerView chat_recyclerView;


    @BindView(R.id.progress)
    ProgressActivity progressActivity;

    @BindView(R.id.et_chat)  //输入框
    EditText et_chat;

    @BindView(R.id.btn_send)
    Button btn_send;

    /**
     * Reloaded at the start of every network method; showMessages later compares its id with each
     * sender id, so it depends on the check loadMessages ran before.
     */
    private LoginResponse loginResponse;   //data 里面是登录信息
    /**
     * Conversation id taken from the Intent, -1 when the extra is absent; it is used for the
     * fetch, send and read-mark requests.
     */
    private int messageId;  //消息id

    private ChatActivityAdapter adapter;

    /**
     * Loaded from the application on the first echoed send, only to put the user's avatar URL on
     * the local copy of the message.
     */
    private UserInfoBean userInfo;
    /**
     * Paging cursor for older messages. Each fetch result clears it, then sets it again from
     * paging.cursors.before; while it is empty, pull-to-refresh loads return at once.
     */
    private String beforeCursor;  //加载更多的游标

    private String title;

    public Object placeholder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run right after setContentView, since every init method below
        // uses bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_chat);
        ButterKnife.bind(this);
        onPageSwitched();
        initListeners();
        // initRecyclerView must come before initData, because the first loadMessages callback
        // reads adapter.getItemCount().
        initRecyclerView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void onPageSwitched() {
        chat_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        chat_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light);
        chat_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pulling down loads older messages (replace false); with no network the spinner
                // is stopped at once and nothing is requested.
                if (!NetworkUtils.isNetworkAvailable(ChatActivity.this)) {
                    chat_swiperefreshlayout.setRefreshing(false);
                    showToastAuto(getString(R.string.watchinfo_network_error));
                } else {
                    loadMessages(false, false);
                }
            }
        });
    }

    private void initData() {
        Intent in = getIntent();
        messageId = in.getIntExtra("messageId", -1);
        visitEventsUtils.onEvent("77", visitEventsUtils.buildParams("" + messageId));
        title = in.getStringExtra("title");
        tt_head.setTitle(title);
        // keyboardThreshold is a third of the display height, e.g. 1920 px gives 640 px;
        // onLayoutChange compares shifts of the input bar against it.
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = displayHeight / 3;
        // First load replaces the whole list; beforeCursor has not been set yet at this point.
        loadMessages(true, false);
        // The request form is built from messageId, so the null list here is not read.
        markMessagesRead((List<Integer>) null);
    }

    private void initListeners() {
        tt_head.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_chat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the button drawable changes; clicks with empty text are filtered separately
                // in sendBtnClick.
                if (!TextUtils.isEmpty(s)) {
                    btn_send.setBackgroundResource(R.drawable.btn_send_bg);
                } else {
                    btn_send.setBackgroundResource(R.drawable.btn_send_bg_disable);
                }
            }
        });
        // The activity itself is the listener, see onLayoutChange.
        ek_bar.addOnLayoutChangeListener(this);
    }


    private void initRecyclerView() {
        // Starts with no data; showMessages or appendMessage fill it later.
        adapter = new ChatActivityAdapter(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chat_recyclerView.setLayoutManager(linearLayoutManager);
        chat_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Hiding the keyboard as soon as a drag starts gives the list its full height
                    // while the user scrolls.
                    case RecyclerView.SCROLL_STATE_DRAGGING:  //手指拖动中
                        //在这里关闭键盘
                        KeyboardUtils.hideKeyboard(ChatActivity.this);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        chat_recyclerView.setAdapter(adapter);
    }

    //点击事件  发送消息
    @OnClick(R.id.btn_send)
    void sendBtnClick() {
        if (et_chat != null) {
            Editable text = et_chat.getText();
            if (text != null) {
                String body = text.toString();
                if (!TextUtils.isEmpty(body)) {
                    sendMessage(false, body);
                    // The input is cleared as soon as the request is started, not when it
                    // succeeds.
                    et_chat.setText("");
                }
            }
        }
    }

    //滚动到底部
    private void scrollToBottom() {
        chat_recyclerView.requestLayout();
        // Posted so the scroll runs after the requested layout pass, by which time newly added
        // rows are counted in getItemCount().
        chat_recyclerView.post(new Runnable() {
            @Override
            public void run() {
                L.logInfo("滚动到底部：" + adapter.getItemCount());
                chat_recyclerView.smoothScrollToPosition(adapter.getItemCount());
            }
        });
    }

    /**
     * Shared by the empty and error states: it shows the loading view and retries a full replacing
     * load.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            progressActivity.showLoading();
            loadMessages(true, false);
        }
    };

    //加载消息
    //  load消息 用于拉取消息,返回的值,会在回调showMessages里处理.
    private void loadMessages(final boolean replace, boolean excludeLatest) {

        //判断是否有登录信息
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();  //判断是否已经登录，是否有相关信息，这里保存登陆信息
        if (loginResponse == null) {
            // Fallback when the application has no cached login: the stored login JSON is parsed
            // instead.
            loginResponse = GsonUtil.fromJson(LoginBackPS.getInstance().getLoginData(ChatActivity.this), LoginResponse.class);
        }

        if (loginResponse == null) {
            showToastAuto(getResources().getString(R.string.message_error));  //没有登录信息
            chat_swiperefreshlayout.setRefreshing(false);
            return;
        }
        // A login response without a token counts as not logged in; the refresh spinner is stopped
        // so it does not keep spinning.
        if (TextUtils.isEmpty(loginResponse.getData().getToken())) {
            showToastAuto(getResources().getString(R.string.watchinfo_error_two));  //没有登录信息
            chat_swiperefreshlayout.setRefreshing(false);
            return;
        }

        // For example, after a first page that returned cursor "c1", a pull-down sends "c1"; if
        // the last page returned no cursor, the call ends here.
        if (!replace) {   //后面加入更多
            if (TextUtils.isEmpty(beforeCursor)) {
                L.logInfo("不能再刷新了，因为没有更多了");
                chat_swiperefreshlayout.setRefreshing(false);
                return;  //不能再刷新
            }
            L.logInfo("加入参数加载更多：" + beforeCursor);
        }

        //加载数据
        netServer.getMessageData(messageId, beforeCursor, new BaseCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                handleMessageInfo((MessageInfoBean) o);
            }

            public void handleMessageInfo(MessageInfoBean messageInfoBean) {
                // Helper inside the anonymous callback; it forwards the super.onSuccess call for
                // onSuccess.
                super.onSuccess(messageInfoBean);
                if (progressActivity != null) {
                    progressActivity.showContent();
                }
                // Reset before parsing, so a response without paging leaves no stale cursor and
                // refresh gets disabled below.
                beforeCursor = null;  //用来加载更多，没有时候就不让刷新
                if (messageInfoBean != null) {
                    showMessages(replace, messageInfoBean.getData());
                }

                //swipeRefreshLayout 停止刷新
                chat_swiperefreshlayout.setRefreshing(false);
                // The empty state appears even after a successful response if the adapter still
                // holds nothing.
                if (adapter.getItemCount() == 0) {
                    progressActivity.showEmpty(getResources().getString(R.string.watchinfo_error_empty), retryClickListener);
                }
                if (messageInfoBean != null) {
                    MessageInfoBean.PagingEntity paging = messageInfoBean.getPaging();
                    if (paging != null) {
                        MessageInfoBean.PagingEntity.CursorsEntity cursors = paging.getCursors();
                        if (cursors != null) {
                            beforeCursor = cursors.getBefore();   //---成功了给它赋值
                        }
                    }
                }
                if (TextUtils.isEmpty(beforeCursor)) {
                    L.logInfo("没有更多了，移出头部");
                    // Once switched off, pull-to-refresh stays off for the rest of the activity,
                    // since nothing here enables it again.
                    chat_swiperefreshlayout.setEnabled(false);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                showToastAuto(getResources().getString(R.string.message_errorone));  //获取消息失败，请重新获取
                chat_swiperefreshlayout.setRefreshing(false);
                // The full-screen error view appears only when no messages are shown; otherwise
                // existing rows stay and only the toast appears.
                if (adapter.getItemCount() == 0) {    //不能刷新了
                    progressActivity.showError(retryClickListener);  //重试
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                L.logDebug("getMessageData 完成");
            }
        });

    }

    /**
     * 发送消息
     *
     * @param body       聊天的内容
     */
    private void sendMessage(boolean withScroll, final String body) {

        //判断是否有登录信息
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();  //判断是否已经登录，是否有相关信息，这里保存登陆信息
        if (loginResponse == null) {
            loginResponse = GsonUtil.fromJson(LoginBackPS.getInstance().getLoginData(ChatActivity.this), LoginResponse.class);
        }

        if (loginResponse == null) {
            showToastAuto(getResources().getString(R.string.message_errortwo));  //消息获取失败，重新获取后再试
            return;
        }
        if (TextUtils.isEmpty(loginResponse.getData().getToken())) {
            showToastAuto(getResources().getString(R.string.watchinfo_error_two));  //没有登录信息
            return;
        }

        String url = "https://api.messaging.example/conversations/" + messageId + "/messages";
        L.logInfo("发送消息 url:" + url);

        Map<String, String> params = new HashMap<>();
        // The body goes in a bracket-style form key next to the conversation id the call already
        // takes.
        params.put("message[body]", body);  //值写入的地方

        netServer.sentMessages(messageId, params, new BaseCallBackListener() {

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // The echoed message is built locally rather than from the response: msgType 1
                    // marks it as own, and the sender carries only the avatar URL.
                    MessageInfoBean.DataEntity dataEntity = new MessageInfoBean.DataEntity();
                    dataEntity.setMsgType(1);
                    dataEntity.setBody(body);
                    MessageInfoBean.DataEntity.SenderEntity senderEntity = new MessageInfoBean.DataEntity.SenderEntity();
                    if (userInfo == null) {
                        userInfo = TalkpalApplication.getInstance().getUserInfo();
                    }
                    if (userInfo != null) {
                        senderEntity.setProfile_image_url(userInfo.getData().getProfile_image_url());
                    }
                    dataEntity.setSender(senderEntity);
                    L.logDebug("body:" + body);

                    // After success, appendMessage adds this row at the end and scrolls.
                    if (dataEntity != null) {
                        appendMessage(dataEntity, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                //空指针
                if ("Null is not a valid element".equals(e.getMessage())) {
                    onSuccess(null);
                } else {
                    showToastAuto(getResources().getString(R.string.message_errorthree));  //发送中失败
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                L.logDebug("发送消息 onComplete");
            }
        });

    }


    //标志消息已读取
    private void markMessagesRead(List<Integer> ids) {
        //判断是否有登录信息
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();  //判断是否已经登录，是否有相关信息，这里保存登陆信息
        if (loginResponse == null) {
            loginResponse = GsonUtil.fromJson(LoginBackPS.getInstance().getLoginData(ChatActivity.this), LoginResponse.class);
        }

        if (loginResponse == null) {
            showToastAuto(getResources().getString(R.string.message_errorfour));  //消息获取失败，重新获取后再试
            return;
        }
        if (TextUtils.isEmpty(loginResponse.getData().getToken())) {
            showToastAuto(getResources().getString(R.string.watchinfo_error_two));  //没有登录信息
            return;
        }

        String url = "https://api.messaging.example/conversations/read";

        L.logInfo("url:" + url + "---" + messageId);
        // The form is built and the request started on a new Thread, not on the UI thread.
        new Thread() {
            @Override
            public void run() {
                FormBody.Builder builder = new FormBody.Builder();  //构建表单
                // The form carries one "ids[]" entry holding the conversation id.
                builder.add("ids[]", "" + messageId);
                FormBody formBody = builder.build();
                netServer.markMessagesRed(formBody, new BaseCallBackListener() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // The same error string is read as a successful mark; any other error is
                        // only passed to super.
                        if ("Null is not a valid element".equals(e.getMessage())) {
                            L.logDebug("已经标志成功");
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        L.logDebug("标志消息 红点 onCompelete");
                    }
                });
            }
        }.start();
    }


    //这里是所有消息显示的入口
    public void showMessages(boolean replace, List<MessageInfoBean.DataEntity> dataEntities) {
        // Reverses the caller's list in place, so the response order is flipped before display;
        // e.g. [c, b, a] becomes [a, b, c].
        Collections.reverse(dataEntities);  //反转list
        //适配messageInfoBea--设置消息类型 发送的消息与接收的消息
        for (int i = 0; i < dataEntities.size(); i++) {
            MessageInfoBean.DataEntity dataEntity = dataEntities.get(i);

            if (dataEntity != null) {
                MessageInfoBean.DataEntity.SenderEntity senderEntity1 = dataEntity.getSender();
                if (senderEntity1 != null) {
                    // Own messages get type 1 and others get 0; entries with no sender keep the
                    // type they came with.
                    if (senderEntity1.getId() == loginResponse.getData().getId()) {
                        dataEntity.setMsgType(1);
                    } else {
                        dataEntity.setMsgType(0);
                    }
                }
            }

        }

        if (replace) {  //处理新的消息集合
            adapter.setNewData(dataEntities);
            // Only a replacing load scrolls to the bottom.
            scrollToBottom();  //滚动到底部
        } else {
            L.logInfo("添加头部数据");
            int startPosition = 0;
            // The older page goes in at index 0, above the current rows, and nothing scrolls, so
            // the visible messages stay where they are.
            adapter.addData(startPosition, dataEntities);  //添加到头部
        }

    }

    //添加消息
    public void appendMessage(MessageInfoBean.DataEntity dataEntity, boolean withScroll) {
        L.logInfo("设置适配");
        // Every append is followed by a scroll to the newest row.
        adapter.appendMessage(dataEntity);  //添加了
        scrollToBottom();
    }


    //oldLeft:原来的左边
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Both bottoms must be non-zero, which skips the first layout. E.g. oldBottom 1800 and
        // bottom 1100 differ by 700, which is over 640 on a 1920 px screen, so this counts as the
        // keyboard opening.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold) {//监听底部坐标
            L.logInfo("键盘弹起");
            //键盘弹起
            scrollToBottom();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold) {
            L.logInfo("键盘关闭");
            //键盘收起
        }
    }

    /**
     * Both are set in initData before the first layout change can be compared.
     */
    private int displayHeight;
    private int keyboardThreshold;  //键盘

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter = null;
        }

        if (progressActivity != null) {
            // The loading view is released before super.onDestroy runs, and the field is cleared
            // so later checks see null.
            progressActivity.release();
            progressActivity = null;
        }


        super.onDestroy();
    }


}

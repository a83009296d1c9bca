/*
 * Shows the signed-in user's message list in a pull-to-refresh RecyclerView and opens a chat
 * screen when a row is tapped. onCreateView binds the views, wires the refresh and item-click
 * handlers, shows the loading state and calls loadMessages. The swipe handler and the retry
 * listener call loadMessages again. loadMessages gets login data from the application or from a
 * stored JSON string, then asks netServer for the user's messages. Its callback switches
 * progressActivity between the content, empty and error states and hands the list to the adapter.
 * The host must be a MainActivity, since onAttach casts the context to it and later steps use that
 * reference.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.MessageListAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.MessageListBean;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.utils.DeviceUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.views.ChatActivity;
import com.dorvilia.talkpallive.views.MainActivity;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 消息主界面
 */

public class MessageFragment extends BaseFragment {

    /**
     * Resolved again at the start of every loadMessages call; it supplies the token check and the
     * user id for the request.
     */
    private LoginResponse loginResponse;
    /**
     * Created in onCreateView with no initial data; each successful load replaces its whole list
     * through setNewData.
     */
    private MessageListAdapter adapter;
    @BindView(R.id.msg_swiperefreshlayout)
    SwipeRefreshLayout msg_swiperefreshlayout;
    @BindView(R.id.msg_recyclerView)
    RecyclerView msg_recyclerView;
    @BindView(R.id.progress)
    ProgressActivity progressActivity;
    @BindView(R.id.tt_head)
    TemplateTitle tt_head;

    /**
     * Host activity cast in onAttach; used for strings, toasts, network checks and starting the
     * chat page.
     */
    MainActivity activity3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // MainActivity.
        activity3 = (MainActivity) context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        tt_head.setTitle(activity3.getResources().getString(R.string.message_title));
        msg_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        msg_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light);
        msg_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no connection the spinner is stopped here, because no request runs whose
                // callback would stop it.
                Boolean isConnected = NetworkUtils.isConnected(activity3);
                if (!isConnected){
                    msg_swiperefreshlayout.setRefreshing(false);
                    activity3.showToastAuto(getString(R.string.watchinfo_network_error));
                    return;
                }
                // refresh is true, so the callback stops the swipe spinner when the request
                // finishes or fails.
                loadMessages(true,false);
            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                activity3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        msg_recyclerView.setLayoutManager(layoutManager);
        // Starts with null data; the last argument tells the adapter whether the device locale is
        // Chinese.
        adapter = new MessageListAdapter(
                R.layout.item_messagelist, null, DeviceUtils
                .isChineseLocale(getContext()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                if (adapter != null) {
                    // Passes the row's id, subject and unread count to ChatActivity under the keys
                    // messageId, title and unread_count.
                    MessageListBean.DataEntity message = (MessageListBean.DataEntity) adapter
                            .getItem(position);
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("messageId", message.getId());
                    intent.putExtra("title", message.getSubject());
                    intent.putExtra("unread_count", message.getUnread_count());
                    if(activity3!=null){
                        activity3.startPage(intent);
                    }

                    L.debug("position:" + position);
                    // Marks the row read in the adapter after the chat page is started; no request
                    // is made here.
                    adapter.markRead(position);
                }
            }
        });
        msg_recyclerView.setAdapter(adapter);

        // The loading view is shown before the first load so the list area is not blank; the
        // callback later replaces it with content, empty or error.
        progressActivity.showLoading();
        loadMessages(true, false);

        return view;
    }

    /**
     * refresh decides whether the callback stops the swipe spinner; reload is not read in this
     * method.
     */
    public void loadMessages(final boolean refresh, boolean reload) {

        //检测登录ID是否有效
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        // Falls back to the JSON saved by LoginBackPS when the application holds no login
        // response; parsing may still give null, which the next check handles.
        if (loginResponse == null) {
            String loginBack = LoginBackPS.getInstance().getLoginBack(getActivity());
            loginResponse = GsonUtil.fromJson(loginBack, LoginResponse.class);
        }

        // With no login data the spinner is stopped and the error view with retry is shown; no
        // request is sent.
        if (loginResponse == null) {
            activity.showToastAuto(activity3.getResources().getString(R.string.message_error));
            msg_swiperefreshlayout.setRefreshing(false);
            progressActivity.showError(retryClickListener);
            return;
        }

        String token = loginResponse.getData().getToken();
        // An empty token shows a toast, stops the spinner and shows the error view with retry.
        // No request is sent.
        if (TextUtils.isEmpty(token)) {
            activity.showToastAuto(activity3.getResources().getString(R.string.watchinfo_error_two));
            msg_swiperefreshlayout.setRefreshing(false);
            progressActivity.showError(retryClickListener);
            return;
        }

        // The request is keyed by the user id from the resolved login data.
        netServer.getUserMessages(loginResponse.getData().getId(),
                new BaseCallBackListener() {

                    @Override
                    public void onSuccess(Object o) {
                        handleMessages((MessageListBean) o);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The spinner is stopped only for refresh loads; the null checks cover
                        // views that unbinding has already cleared before the callback runs.
                        if (refresh && msg_swiperefreshlayout != null) {
                            msg_swiperefreshlayout.setRefreshing(false);
                        }
                        // A failed load keeps rows that are already shown; only an empty list
                        // falls back to the error view.
                        boolean isListEmpty = adapter == null
                                || adapter.getItemCount() <= 0;
                        if (progressActivity != null) {
                            if (isListEmpty) {
                                if (retryClickListener == null) {
                                    progressActivity.showError(null);
                                } else {
                                    progressActivity.showError(retryClickListener);
                                }
                            } else {
                                progressActivity.showContent();
                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                        L.verbose("获取用户消息 list 完成");
                    }

                    // Shows content first, then stops the spinner; a null bean leaves the current
                    // list unchanged.
                    private void handleMessages(MessageListBean messageListBean) {
                        if (progressActivity != null) {
                            progressActivity.showContent();
                        }

                        if (refresh && msg_swiperefreshlayout != null) {
                            msg_swiperefreshlayout.setRefreshing(false);
                        }
                        if (messageListBean == null) {
                            return;
                        }

                        List<MessageListBean.DataEntity> dataEntityList = messageListBean
                                .getData();
                        // The list is replaced before the empty check, so an empty response clears
                        // the old rows and then shows the empty view with retry.
                        showMessages(refresh, dataEntityList);

                        if (dataEntityList.size() == 0) {
                            if (progressActivity != null) {
                                if (retryClickListener != null) {
                                    progressActivity.showEmpty("",
                                            retryClickListener);
                                } else {
                                    progressActivity.showEmpty("",
                                            null);
                                }
                            }

                        }
                    }
                });

    }

    /**
     * Retry from the error or empty view: checks the network first, then shows loading and runs a
     * refresh load.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!NetworkUtils.isConnected(getContext())){
                activity.showToastAuto(activity3.getResources().getString(R.string.watchinfo_network_error));
              return;
            }
            progressActivity.showLoading();
            loadMessages(true, false);
        }
    };

    /**
     * The refresh flag is not used; every call replaces the adapter's whole list.
     */
    public void showMessages(boolean refresh, List<MessageListBean.DataEntity> list) {
        adapter.setNewData(list);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows the signed-in user's message threads in a pull-to-refresh list inside a host BaseActivity,
 * and opens a chat screen in the host app when a thread is tapped. onAttach stores the host
 * activity, which later code uses for toasts and resources. onCreateView binds the views, wires
 * the refresh handler, list and adapter, then starts the first load. loadMessages checks the
 * stored login and token, asks netServer for the user's messages, and its callback switches the
 * ProgressActivity between loading, content, empty and error states. The retry listener and the
 * swipe handler both re-enter loadMessages after a network check.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.content.ComponentName;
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
import com.qihoo360.replugin.RePlugin;
import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.activity.BaseActivity;
import com.dorvilia.talkpallive.homeplugin.adapter.MessageListAdapter;
import com.dorvilia.talkpallive.homeplugin.api.CallBackListener;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.MessageListBean;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.homeplugin.provider.HostNotice;
import com.dorvilia.talkpallive.utils.DeviceUtils;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.homeplugin.utils.VisitEventType;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class MessageFragment extends BaseFragment {


    @BindView(R.id.tt_head)
    TemplateTitle tt_head;
    @BindView(R.id.msg_swiperefreshlayout)
    SwipeRefreshLayout msg_swiperefreshlayout;
    @BindView(R.id.msg_recyclerView)
    RecyclerView msg_recyclerView;
    @BindView(R.id.progress)
    ProgressActivity progressActivity;

    private MessageListAdapter adapter;
    private LoginResponse loginResponse;

    /**
     * Passed to showError and showEmpty as the retry action. Without a network it only shows a
     * toast and the current view stays; otherwise it shows the loading view, so the error view is
     * replaced while the request runs.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                hostActivity.showToast(hostActivity.getResources().getString(R.string.watchinfo_network_error));
            } else {
                progressActivity.showLoading();
                loadMessages(true, false);
            }
        }
    };

    /**
     * Set in onAttach by casting the context; attaching to an activity that is not a BaseActivity
     * throws ClassCastException there.
     */
    BaseActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Fills the @BindView fields; every view field used below is null until this runs.
        ButterKnife.bind(this, view);

        tt_head.setTitle(hostActivity.getResources().getString(R.string.ask_teacher));
        tt_head.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back on the title bar finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });


        msg_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        msg_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light);
        msg_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network no request is made, so the spinner has to be stopped here or it
                // would keep spinning.
                if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
                    msg_swiperefreshlayout.setRefreshing(false);
                    hostActivity.showToast(getString(R.string.watchinfo_network_error));
                } else {
                    loadMessages(true, false);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        msg_recyclerView.setLayoutManager(manager);
        // Starts with a null list; the last argument tells the adapter whether the device locale
        // is Chinese.
        adapter = new MessageListAdapter(R.layout.item_messagelist, null, DeviceUtils.isChineseLocale(getContext()));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's own adapter parameter shadows the field, hence the qualified
                // name.
                if (MessageFragment.this.adapter != null) {
                    try {
                        // Any failure from here on, such as a bad cast or a null item, is caught
                        // below and only printed, so a tap never crashes the list.
                        MessageListBean.DataEntity dataEntity = (MessageListBean.DataEntity) MessageFragment.this.adapter.getItem(position);
                        // Records a visit event with code "18" and the message id as its parameter
                        // before leaving the list.
                        HostNotice.getInstance().addVisitEvent(getContext(),
                                "18", VisitEventType.buildIdParam(dataEntity.getId() + ""));
                        Intent intent = new Intent();
                        // Explicit intent to a chat activity named by the host app's package and a
                        // class-name string, because that screen sits in the host app and not in
                        // this plugin.
                        intent.setComponent(new ComponentName(RePlugin.getHostContext().getPackageName(), "com.dorvilia.talkpallive.views.ChatActivity"));
                        intent.putExtra("messageId", dataEntity.getId());
                        intent.putExtra("title", dataEntity.getSubject());
                        intent.putExtra("unread_count", dataEntity.getUnread_count());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                        L.logInfo("position:" + position);
                        // The unread badge is cleared locally only after startActivity returns; if
                        // starting the chat throws, the badge stays.
                        MessageFragment.this.adapter.clearUnread(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        msg_recyclerView.setAdapter(adapter);

        // The first load shows the loading view, and isRefresh true means the result replaces the
        // list.
        progressActivity.showLoading();
        loadMessages(true, false);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records a visit event with code "17" and an empty parameter on every resume, not just
        // the first.
        HostNotice.getInstance().addVisitEvent(getContext(),
                "17", "");
    }

    /**
     * 从服务器端获取用户消息列表
     */
    public void loadMessages(final boolean isRefresh, final boolean loadingMore) {
        // The login response is read again on each call and stored in the field, so a login
        // completed after the fragment opened is picked up.
        HomeApplication application = HomeApplication.getInstance();
        loginResponse = application.getLoginResponse();
        // A missing login and an empty token end the same way: a toast, the spinner stopped and
        // the error view with retry, and no request is sent.
        if (loginResponse == null) {
            hostActivity.showToast(hostActivity.getResources().getString(R.string.message_error));
            msg_swiperefreshlayout.setRefreshing(false);
            progressActivity.showError(retryClickListener);
            return;
        } else {
            if (TextUtils.isEmpty(loginResponse.getData().getToken())) {
                hostActivity.showToast(hostActivity.getResources().getString(R.string.watchinfo_error_two));
                msg_swiperefreshlayout.setRefreshing(false);
                progressActivity.showError(retryClickListener);
                return;
            }
        }
        // Only the user id is sent; results come back through this listener.
        netServer.getUserMessages(loginResponse.getData().getId(), new CallBackListener() {

            @Override
            public void onSuccess(Object o) {
                handleMessages((MessageListBean) o);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // View fields may be null if this callback runs after they have been cleared,
                // hence the checks.
                if (msg_swiperefreshlayout != null) {
                    msg_swiperefreshlayout.setRefreshing(false);
                }
                // A failed load keeps a non-empty list visible and shows the error view only when
                // there is nothing to show. Example: with 3 rows shown, a failed refresh leaves
                // the content view; with 0 rows it shows the error view with retry.
                boolean showContent = adapter != null && adapter.getItemCount() > 0;
                if (progressActivity != null) {
                    if (showContent) {
                        progressActivity.showContent();
                    } else {
                        if (retryClickListener == null) {
                            progressActivity.showError(null);
                        } else {
                            progressActivity.showError(retryClickListener);
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                L.logDebugStub("获取用户消息 list 完成");
            }

            // Shows the content view first, then may switch to the empty view; a null bean leaves
            // the current rows in place under the content view.
            public void handleMessages(MessageListBean messageListBean) {

                if (progressActivity != null)
                    progressActivity.showContent();
                // The spinner is stopped here only for refresh loads.
                if (isRefresh) {
                    if (msg_swiperefreshlayout != null) {
                        msg_swiperefreshlayout.setRefreshing(false);
                    }
                }
                if (messageListBean != null) {
                    List<MessageListBean.DataEntity> data = messageListBean.getData();
                    // Data reaches the adapter before the size check, so an empty result also
                    // removes the old rows.
                    setMessages(isRefresh, data);
                    // Zero items replaces the content view with the empty view, with a blank
                    // message and the retry action.
                    if (data.size() == 0 && progressActivity != null) {
                        if (retryClickListener != null) {
                            progressActivity.showEmpty("", retryClickListener);
                        } else {
                            progressActivity.showEmpty("", null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the adapter's whole list with data in either branch.
     */
    public void setMessages(boolean isRefresh, List<MessageListBean.DataEntity> data) {
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            adapter.setNewData(data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

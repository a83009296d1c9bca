/*
 * Lists the user's paid orders in a pull-to-refresh list, lets an order be cancelled, and shows
 * the outcome of a payment. onCreate binds the views, creates the adapter over the shared orders
 * list, reads an optional start position from the intent and calls onPageSwitched. onPageSwitched
 * wires up the list, the refresh gesture and the title buttons, then starts loadOrders. loadOrders
 * refills orders in place from the server and caches the response in the application object. A
 * cancel goes through confirmCancel, a confirmation dialog and then deleteOrder, which removes the
 * row locally and posts events to other screens. DialogUtils is created lazily by getDialogUtils
 * and released in onDestroy.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.MyOrdersAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MainActivityEvent;
import com.dorvilia.talkpallive.event.MeFragmentEvent;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.utils.ScreenUtils;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.recyclerview.SimpleItemDecoration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款后的订单页面
 */
public class MyOrdersActivity extends BaseActivity {

    @BindView(R.id.tt_head)
    TemplateTitle ttHead;

    @BindView(R.id.rc_orders)
    RecyclerView rcOrders;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.progress)
    ProgressActivity progress;

    /**
     * Row to scroll to after a load; taken from the intent extra "position", 0 when that extra is
     * absent, and used only when it lies inside the loaded list.
     */
    int scrollPosition;//定位到未完成的订单

    /**
     * The same list instance the adapter holds, so loads and deletes change it in place and then
     * notify the adapter instead of passing it a new list.
     */
    List<UserOrders.DataBean> orders;


    MyOrdersAdapter ordersAdapter;
    DialogUtils dialogUtils;

    UserInfoBean userInfo;
    /**
     * Order from the last child tap; kept afterwards so onPayResult can read its course title.
     */
    UserOrders.DataBean selectedOrder;

    /**
     * Number shown in the contact dialog and dialled by callService.
     */
    String servicePhone = "10000000000";

    private IWXAPI wxApi;

    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // A position past the end of orders leaves selectedOrder as it was after an earlier
            // tap.
            if (orders != null && orders.size() > position)
                selectedOrder = orders.get(position);
            // Only the cancel button is handled; taps on other child views are ignored.
            switch (view.getId()) {
                case R.id.btn_cancel_pay:
                    //埋点 已付款订单页面
                    visitEventsUtils.recordEvent("62", visitEventsUtils.buildParams("" + selectedOrder.getId()));
                    if (selectedOrder != null)
                        confirmCancel(selectedOrder);
                    break;
            }
        }
    };

    /**
     * Retry for the error and empty overlays: offline it only shows a toast, online it shows
     * loading and reloads.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkConnected(MyOrdersActivity.this)) {
                showToastAuto(MyOrdersActivity.this.getString(R.string.watchinfo_network_error));
            } else {
                progress.showLoading();
                loadOrders();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        ButterKnife.bind(this);

        // Created before the adapter so both share one list.
        orders = new ArrayList<>();
        ordersAdapter = new MyOrdersAdapter(R.layout.item_my_orders, orders);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");


        // getInt returns 0 when the key is missing, and 0 turns off the scroll in loadOrders.
        if (getIntent() != null && getIntent().getExtras() != null) {
            scrollPosition = getIntent().getExtras().getInt("position");
            L.info("未完成订单的position = " + scrollPosition);
        }

        // Does the view setup and the first load; calling it again would add a second item
        // decoration and bind the adapter again.
        onPageSwitched();

        visitEventsUtils.recordEvent("60", null);
    }

    void onPageSwitched() {

        ordersAdapter.setOnItemChildClickListener(itemChildClickListener);

        rcOrders.setLayoutManager(new LinearLayoutManager(this));
        rcOrders.addItemDecoration(new SimpleItemDecoration(ScreenUtils.dp2px(8f, this)));
        // Attaches the adapter to rcOrders and keeps the reference that setEmptyView with a layout
        // id needs in the error path.
        ordersAdapter.bindToRecyclerView(rcOrders);

        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh while offline stops the spinner, switches the overlay to the error
                // state and shows a toast.
                if (!NetworkUtils.isNetworkConnected(MyOrdersActivity.this)) {
                    refreshLayout.setRefreshing(false);
                    progress.showError(retryListener);
                    showToastAuto(MyOrdersActivity.this.getString(R.string.app_netword_error));
                } else {
                    loadOrders();
                }
            }
        });

        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ttHead.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点 已付款订单 右上角客服
                visitEventsUtils.recordEvent("61", null);
                callService();
            }
        });
        progress.showLoading();//初始显示刷新状态
        loadOrders();
    }

    void callService() {
        // ACTION_DIAL only fills in the number, so the user still places the call in the dialer.
        getDialogUtils().showContactServiceDialog(servicePhone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    void confirmCancel(final UserOrders.DataBean order) {
        if (order != null) {
            // Shows the order's coin amount in the dialog, and deletes the order only after the
            // user confirms.
            getDialogUtils().showCancelOrderDialog(order.getPal_coins() + "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(order);
                }
            });
        }
    }

    void deleteOrder(final UserOrders.DataBean order) {
        if (order != null) {
            // onBefore shows a blocking loading dialog, and both onSuccess and onError dismiss it.
            netServer.deleteUserOrder(order.getId(), new BaseCallBackListener<Object>() {
                @Override
                public void onBefore(Disposable d) {
                    super.onBefore(d);
                    MyOrdersActivity.this.getDialogUtils().showLoadingDialog(MyOrdersActivity.this.getString(R.string.cancel_ordering), false);
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    MyOrdersActivity.this.getDialogUtils().dismissDialog();

                    showToastAuto(getString(R.string.cancel_order_success));
                    // Finds the row with indexOf rather than the tapped position, so a reload
                    // while the dialog was open cannot remove the wrong row; -1 means the order is
                    // already gone.
                    int index = orders.indexOf(order);
                    if (index >= 0) {
                        orders.remove(index);
                        ordersAdapter.notifyItemRemoved(index);
                    }
                    // When the last order is removed, the overlay switches to the empty state with
                    // retry.
                    if (orders.size() <= 0)
                        progress.showEmptyRetry(getString(R.string.watchinfo_error_empty), retryListener);

                    // Posts MainActivityEvent(5) and asks PluginNotice to refresh home data;
                    // orders with a coin amount above zero also post MeFragmentEvent(2, "") and
                    // dismiss the message notice.
                    EventManager.post(new MainActivityEvent(5));

                    PluginNotice.getInstance().refreshHomeData();

                    if (order.getPal_coins() > 0) {
                        EventManager.post(new MeFragmentEvent(2, ""));

                        PluginNotice.getInstance().dismissMessageNotice(MyOrdersActivity.this);
                    }


                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    MyOrdersActivity.this.getDialogUtils().dismissDialog();
                    L.error("取消订单失败：" + e.getMessage());
                    showToastAuto(getString(R.string.cancel_order_error));
                }
            });
        }
    }


    public void loadOrders() {
        // Reads the user from the application object on every call; with no user it shows the
        // error overlay and sends no request.
        userInfo = TalkpalApplication.getInstance().getUserInfo();
        if (userInfo == null) {
            showToastAuto(this.getString(R.string.watchinfo_error_two));
            progress.showError(retryListener);
        } else {
            netServer.getUserOrders(userInfo.getData().getId(), new BaseCallBackListener() {
                @Override
                public void onSuccess(Object o) {
                    this.handleOrders((UserOrders) o);
                }

                // Clears orders and refills it in place, caches the whole response in the
                // application object, and picks the empty or content overlay; the adapter is
                // notified after either branch.
                public void handleOrders(UserOrders response) {
                    super.onSuccess(response);
                    if (response != null) {
                        TalkpalApplication.getInstance().setUserOrders(response);//缓存订单结果
                        orders.clear();
                        orders.addAll(response.getData());
                        if (progress != null) {
                            if (response.getData().size() <= 0) {
                                progress.showEmptyRetry(getString(R.string.watchinfo_error_empty), retryListener);
                            } else
                                progress.showContent();
                        }
                    }

                    ordersAdapter.notifyDataSetChanged();

                    // With 5 orders loaded, a start position of 3 scrolls to row 3, while 0, or 5
                    // and above, does nothing.
                    if (scrollPosition > 0 && scrollPosition < response.getData().size())
                        rcOrders.smoothScrollToPosition(scrollPosition);

                    // The spinner is stopped only when a pull started it, since the first load
                    // uses the overlay's loading state instead.
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // On error the adapter gets an empty view tagged "emptyView", and the overlay
                    // shows retry.
                    ordersAdapter.setEmptyView(R.layout.view_progress_empty);
                    ordersAdapter.getEmptyView().setTag("emptyView");
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    progress.showError(retryListener);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    //暂不处理
                }
            });
        }
    }


    //支付结果返回后回到此页面显示结果
    public void onPayResult(int respCode) {
        L.debug("显示支付结果 flag = " + respCode);
        String warnMsg = null;
        //前置，刷新页面显示数据最新
        rcOrders.smoothScrollToPosition(0);
        loadOrders();
        // Code 0 shows the success dialog with the selected order's course title, or an empty
        // title if there is none; -1, -2 and any other code each pick a toast message, passed to
        // showToast with 4000.
        switch (respCode) {
            case 0:
                String courseTitle = "";
                if (selectedOrder != null && selectedOrder.getProduct_detail() != null)
                    courseTitle = selectedOrder.getProduct_detail().getCourse_title();
                getDialogUtils().showPaySuccessDialog(courseTitle);
                break;
            case -1:
                //错误
                warnMsg = getResources().getString(R.string.pay_wecahpayrerror);
                break;
            case -2:
                //取消
                warnMsg = getResources().getString(R.string.pay_wecahrpayerrorcanel);
                break;
            default:
                //未知错误
                warnMsg = getResources().getString(R.string.pay_wecahrpayerrorunk);
                break;
        }

        if (!TextUtils.isEmpty(warnMsg))
            showToast("" + warnMsg, 4000);
    }

    /**
     * Creates one DialogUtils on first use so every dialog on this screen shares it; onDestroy
     * releases it, and a later call would create a new one.
     */
    DialogUtils getDialogUtils() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        return dialogUtils;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the dialogs and drops the reference so getDialogUtils would build a new
        // instance if called again.
        if (dialogUtils != null) {
            dialogUtils.release();
            dialogUtils = null;
        }
    }

}

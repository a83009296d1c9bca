/*
 * Shows the subscription packages for one course and buys the chosen one, spending the user's pal
 * coins first and paying any remainder through WeChat Pay. onCreate reads the course id and level
 * from the intent, looks up the user's current due date for that course, builds the list and calls
 * loadPackages, whose result fills the adapter. Tapping a package stores it in selectedPackage and
 * opens the exchange dialog. onPageSwitched then sends the purchase: the reply either confirms the
 * subscription and tells other screens to refresh, or carries WeChat pay parameters that are
 * handed to the WeChat app. startRecharge does the same WeChat hand-off for a coin top-up, and
 * onPayResult turns a WeChat result code into a toast or the success dialog.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.PCPayAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.event.CoursesInfoActivityEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.HomeFragmentEvent;
import com.dorvilia.talkpallive.event.MeFragmentEvent;
import com.dorvilia.talkpallive.event.MyCoursesActivityEvent;
import com.dorvilia.talkpallive.event.RoomFragEvent;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.PCPayResult;
import com.dorvilia.talkpallive.model.PayBean;
import com.dorvilia.talkpallive.model.PayPackage;
import com.dorvilia.talkpallive.model.PayReqBean;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.views.customviews.DividerItemDecoration;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.dialog.OnRechargeCallBackListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PCPayActivity extends BaseActivity {

    @BindView(R.id.pay_recyclerView)
    RecyclerView payRecyclerView;
    @BindView(R.id.progress)
    ProgressActivity progressActivity;
    @BindView(R.id.tt_head)
    TemplateTitle tt_head;
    private PCPayAdapter adapter;

    private List<PayPackage.DataEntity> packages = new ArrayList<>();

    /**
     * Stays null until a list item is tapped; onPageSwitched refuses to send a purchase while it
     * is null.
     */
    private PayPackage.DataEntity selectedPackage;// 选中的套餐
    private LoginResponse loginResponse;
    private UserInfoBean userInfo;

    private String coursesId;// 课程ID
    /**
     * Stays null when the user has no subscription for this course; it is passed to the adapter
     * when the list is built.
     */
    private String dueDate;// 有效期
    private String level;
    /**
     * Appears only in the log line of onPageSwitched.
     */
    private int payType = 1;
    String rechargeAmount;//充值数量

    /**
     * One handle serves the version check in isWxPaySupported and every sendReq call in this
     * screen.
     */
    private IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_pay);
        ButterKnife.bind(PCPayActivity.this);
        Intent intent = getIntent();
        coursesId = intent.getStringExtra("coursesId");
        level = intent.getStringExtra("level");
        // Both payment paths and the version check go through this WeChat API handle.
        wxApi = WXAPIFactory.createWXAPI(PCPayActivity.this, "YOUR_WECHAT_APP_ID");
        tt_head.setTitle(String.format(getResources().getString(R.string.pc_pay_title), level));
        tt_head.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        userInfo = TalkpalApplication.getInstance().getUserInfo();
        // With no cached user info, or no subscriptions list, dueDate is left null.
        if (null != userInfo) {
            List<UserInfoBean.DataEntity.SubscriptionsEntity> subscriptions = userInfo.getData().getSubscriptions();
            if(null != subscriptions) {
                // The first subscription whose course id matches wins. For example, with
                // subscriptions for courses 3 and 7 and coursesId "7", dueDate comes from the
                // second entry.
                for (UserInfoBean.DataEntity.SubscriptionsEntity subscription : subscriptions) {
                    if (subscription.getCourse_id() == Integer.parseInt(coursesId)) {
                        dueDate = subscription.getDue_date();
                        break;
                    }
                }
            }
        }
        // This order is required. dueDate must be found before setupRecyclerView, because the
        // adapter receives it in its constructor. The adapter must exist before loadPackages,
        // because the load result goes through refreshPackages into adapter.setNewData.
        setupRecyclerView();
        loadPackages();
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PCPayActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecyclerView.setLayoutManager(linearLayoutManager);
        payRecyclerView.addItemDecoration(new DividerItemDecoration(PCPayActivity.this, R.color.float_transparent, 0.013f));

        // The adapter starts with no data; refreshPackages supplies the list once the server
        // answers.
        adapter = new PCPayAdapter(R.layout.item_pc_pay, null, PCPayActivity.this,level,dueDate);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != PCPayActivity.this.adapter) {
                    // The tapped package is kept so that the later purchase in onPageSwitched
                    // knows which plan id to send.
                    selectedPackage = (PayPackage.DataEntity) PCPayActivity.this.adapter.getItem(position);
                    if (null != selectedPackage) {
                        String tl = null;
                        String period = selectedPackage.getPeriod();
                        if (!TextUtils.isEmpty(period)) {
                            // The period is read as "<number> <unit>", where the unit is d, m or
                            // y. For example, "3 m" gives duration 3 and unit "m", so the title
                            // uses pay_month with the level and "3". An empty period or another
                            // unit leaves tl null, and the dialog is still shown.
                            String[] strings = period.split(" ");
                            int duration = Integer.parseInt(strings[0]);
                            String unit = strings[1];
                            if ("d".equals(unit)) {
                                tl = String.format(PCPayActivity.this.getString(R.string.pay_day), level, duration + "");
                            }
                            if ("m".equals(unit)) {
                                tl = String.format(PCPayActivity.this.getString(R.string.pay_month), level, duration + "");
                            }
                            if ("y".equals(unit)) {
                                tl = String.format(PCPayActivity.this.getString(R.string.year), level, duration + "");
                            }
                        }
                        showDialog(DIALOG_EXCHANGE, tl);
                    }
                }
            }
        });
        payRecyclerView.setAdapter(adapter);
    }


    /**
     * Compares the API level supported by the installed WeChat app with a fixed minimum; both
     * payment paths stop with a toast when it is lower.
     */
    private boolean isWxPaySupported() {
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        return (wxSdkVersion >= 570425345);
    }

    //微信支付
    public void onPageSwitched() {
        // Every failure inside this body is only printed; exceptions thrown later inside the
        // network callbacks are not covered by this try.
        try {
            if (!isWxPaySupported()) {
                showToastAuto(getResources().getString(R.string.pay_wecahrerror));
                return;
            }
            final PayReqBean payReqBean = new PayReqBean();
            payReqBean.setProduct("subscription");
            if (null == selectedPackage) {
                showToastAuto(getResources().getString(R.string.pay_wecahrerrorone));
                return;
            }
            // The login may have arrived after onCreate, so the application's copy is read again
            // before giving up.
            if (null == loginResponse) {
                loginResponse = TalkpalApplication.getInstance().getLoginResponse();
            }
            String token = null;
            if (null != loginResponse) {
                token = loginResponse.getData().getToken();
            }
            // Only the presence of a token is checked here; the request bean does not receive it.
            if (TextUtils.isEmpty(token)) {
                showToastAuto(getResources().getString(R.string.pay_wecahrerrorfour));
                return;
            }

            String id = selectedPackage.getId();
            L.print("id:" + id + "  payclass:" + payType);

            payReqBean.setSubscription_plan_id(id);
            // If no user info is cached, pal_coins is left unset on the request.
            userInfo = TalkpalApplication.getInstance().getUserInfo();
            if (null != userInfo && null != userInfo.getData()) {
                // 可用派币
                double status = Double.parseDouble(userInfo.getData().getPal_coins());
                // 套餐价格
                double price = selectedPackage.getPrice();
                // Spends no more coins than the price. For example, balance 30 and price 50 sends
                // "30.0", leaving the server to ask for WeChat payment. Balance 80 and price 50
                // sends "50.0".
                double available = Math.min(status, price);
                payReqBean.setPal_coins(available + "");
                L.info("可以使用的派币：" + Math.min(status, price));
            }
            //向后台发起请求，获得微信调取的参数
            netServer.getPCPay(payReqBean, new BaseCallBackListener() {
                @Override
                public void onSuccess(Object pcPayResult) {
                    handlePayResult((PCPayResult) pcPayResult);
                }

                public void handlePayResult(PCPayResult pcPayResult) {
                    // The reply can arrive after the screen has closed; nothing is shown in that
                    // case.
                    if (isFinishing()) {
                        return;
                    }
                    // Errors take precedence over any data. The log records the first balance
                    // error, or "null" or "size = 0" when there is none to show.
                    if (null != pcPayResult.getErrors()) {
                        showToastAuto(getString(R.string.buy_error));
                        L.error("购买出错："
                                + (null == pcPayResult.getErrors().getBalance() ? "null" : (pcPayResult.getErrors().getBalance().size() <= 0 ? "size = 0" : pcPayResult.getErrors().getBalance().get(0))));
                        return;
                    }
                    if (null == pcPayResult.getData()) {
                        showToastAuto(getString(R.string.buy_error));
                        L.error("购买出错：" + "没有data");
                        return;
                    }
                    // A subscription in the reply means the purchase is complete. The success
                    // dialog shows the level, five screens receive refresh events with their own
                    // codes, and the plugin message notice is dismissed.
                    if (null != pcPayResult.getData().getSubscription()) {
                        //兑换成功
                        L.print("兑换成功");
                        showDialog(DIALOG_PAY, level);
                        //通知其他页面改变状态
                        EventManager.post(new MeFragmentEvent(2, "", ""));
                        EventManager.post(new MyCoursesActivityEvent(2));
                        EventManager.post(new HomeFragmentEvent(2));
                        EventManager.post(new CoursesInfoActivityEvent(4));
                        EventManager.post(new RoomFragEvent(10));
                        PluginNotice.getInstance().dismissMessageNotice(PCPayActivity.this);
                    } else if (null != pcPayResult.getData().getPay_request()) {
                        L.print("兑换失败，需要额外微信支付");
                        showToastAuto("需要微信支付");
                        // When a positive coin amount was sent, the Me screen is told to refresh
                        // even though payment is still pending in WeChat.
                        if (Double.parseDouble(payReqBean.getPal_coins()) > 0) {
                            //刷新我的界面
                            EventManager.post(new MeFragmentEvent(2, "", ""));
                        }
                        PCPayResult.DataBean.PayRequestBean payRequest = pcPayResult.getData().getPay_request();
                        // Each server field is copied one to one into the WeChat request; only
                        // extData is a fixed label.
                        PayReq req = new PayReq();
                        req.appId = payRequest.getAppid();
                        req.partnerId = payRequest.getPartnerid();
                        req.prepayId = payRequest.getPrepayid();
                        req.nonceStr = payRequest.getNoncestr();
                        req.timeStamp = payRequest.getTimestamp();
                        req.packageValue = payRequest.getPackageX();
                        req.sign = payRequest.getSign();
                        req.extData = "脱口派支付";
                        showToastAuto(getString(R.string.pay_wecahrthree));
                        // A true result only means the request reached WeChat; the payment outcome
                        // arrives later as a code handled by onPayResult.
                        boolean sendReq = wxApi.sendReq(req);
                        L.print("调用结果：" + sendReq);
                        if (!sendReq) {
                            showToastAuto(getString(R.string.pay_startwecahrerror));//启动微信失败
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    L.print("兑换课程失败：" + e.getMessage());
                    if (null != e) {
                        String message = e.getMessage();
                        showToastAuto("兑换课程失败：" + message);
                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first showDialog call and released in onDestroy.
     */
    private DialogUtils dialogUtils;
    /**
     * Dialog types for showDialog; only the EXCHANGE and PAY cases use the tip argument.
     */
    public static final int DIALOG_LOADING = 1;
    public static final int DIALOG_PAY = 2;
    public static final int DIALOG_EXCHANGE = 3;
    public static final int DIALOG_RECHARGE = 4;
    public static final int DIALOG_CLOSE = 5;

    /**
     * 弹出对话框
     */
    public void showDialog(int type, String tip) {
        // Reused across calls, so the one helper released in onDestroy owns every dialog opened
        // here.
        if (null == dialogUtils) {
            dialogUtils = new DialogUtils(PCPayActivity.this);
        }
        switch (type) {
            case DIALOG_LOADING:
                dialogUtils.showPcPayNotEnoughDialog();
                break;
            case DIALOG_EXCHANGE:
                dialogUtils.showPcPayExchangeDialog(tip);
                break;
            case DIALOG_PAY:
                dialogUtils.showPaySuccessDialog(tip);
                break;
            case DIALOG_RECHARGE:
                // The amount typed in the recharge dialog goes straight to startRecharge;
                // cancelling does nothing. A type not listed below shows no dialog.
                dialogUtils.showRechargeDialog(new OnRechargeCallBackListener() {
                    @Override
                    public void onRecharge(String s) {
                        showToastAuto("充值：" + s);
                        startRecharge(s);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case DIALOG_CLOSE:
                dialogUtils.showRechargeSuccessDialog();
                break;
        }
    }

    /**
     * 获取课程的套餐
     */

    private void loadPackages() {
        // Without a cached login no request is sent, and the error view offers retryListener
        // instead.
        if (null == loginResponse) {
            showToastAuto(getResources().getString(R.string.pay_wecahrerrorsix));
            progressActivity.showError(retryListener);
            return;
        }
        netServer.getPackage(coursesId, new BaseCallBackListener() {
            public void onSuccess(Object packagePay) {
                handlePackages((PayPackage) packagePay);
            }

            @Override
            public void onBefore(Disposable d) {
                super.onBefore(d);
                // The loading view is shown before the request starts and is replaced by content,
                // empty or error once it ends.
                progressActivity.showLoading();
            }

            public void handlePackages(PayPackage packages) {
                try {
                    List<PayPackage.DataEntity> data = packages.getData();
                    // A null data list leaves the progress view unchanged. An empty list shows the
                    // empty view with a retry button, and a non-empty list shows the content; in
                    // both cases the list is handed to the adapter.
                    if (null != data) {
                        if (data.size() > 0) {
                            progressActivity.showContent();
                        } else {
                            progressActivity.showEmpty(getResources().getString(R.string.watchinfo_error_empty), retryListener);
                        }
                        refreshPackages(true, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // onDestroy sets progressActivity to null, so a late error must not touch it.
                if (null != progressActivity) {
                    progressActivity.showError(retryListener);
                }
                showToastAuto(getResources().getString(R.string.pay_wecahrerrorseven));
            }

            @Override
            public void onComplete() {
                L.debug("获取套餐的详情 onComplete");
            }

        });
    }
    /**
     * Checks the network before reloading, so an offline tap shows a toast instead of starting a
     * request that would fail.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(PCPayActivity.this)) {
                showToastAuto(PCPayActivity.this.getResources().getString(R.string.watchinfo_network_error));
                return;
            }
            //刷新
            PCPayActivity.this.progressActivity.showLoading();
            loadPackages();
        }
    };

    /**
     * Replaces the adapter's contents with the server list; handlePackages catches anything thrown
     * here.
     */
    public void refreshPackages(boolean b, List<PayPackage.DataEntity> dataEntities) throws Exception {
        adapter.setNewData(dataEntities);
    }


    //开始充值
    public void startRecharge(String amount) {
        // Stored before validation, so even a rejected amount is kept.
        rechargeAmount = amount;
        try {
            if (TextUtils.isEmpty(amount)) {
                showToastAuto(getString(R.string.recharge_error));//充值错误
                return;
            }
            // The amount must be a positive int: "abc", "0" and "-5" all end with the same
            // recharge_error toast, while "20" goes on.
            int i;
            try {
                i = Integer.parseInt(amount);
            } catch (NumberFormatException nfe) {
                showToastAuto(getString(R.string.recharge_error));//充值错误
                return;
            }
            if (i <= 0) {
                showToastAuto(getString(R.string.recharge_error));//充值错误
                return;
            }
            if (!isWxPaySupported()) {
                showToastAuto(getResources().getString(R.string.pay_wecahrerror));
                return;
            }
            String token = null;
            // Unlike onPageSwitched, the login is not re-read from the application here, so a null
            // field ends with the missing-token toast.
            if (null != loginResponse) {
                token = loginResponse.getData().getToken();
            }
            if (TextUtils.isEmpty(token)) {
                showToastAuto(getResources().getString(R.string.pay_wecahrerrorfour));
                return;
            }
            showToastAuto(getResources().getString(R.string.pay_wecahrone));
            // The reply arrives as a plain Object, so it is serialised to JSON and read back as
            // PayBean to reach the WeChat pay fields.
            netServer.postRecharge(amount, new BaseCallBackListener<Object>() {
                public void onSuccess(Object pcPayResult) {
                    String result = GsonUtil.toJson(pcPayResult);
                    L.debug("准备调起微信支付：" + result);
                    PayBean bean = GsonUtil.fromJson(result, PayBean.class);
                    try {
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        String timeStamp = sdf.format(date);
                        PayReq req = new PayReq();
                        req.appId = bean.getAppid();
                        req.partnerId = bean.getPartnerid();
                        req.prepayId = bean.getPrepayid();
                        req.nonceStr = bean.getNoncestr();
                        req.timeStamp = bean.getTimestamp();
                        req.packageValue = bean.getPackageX();
                        req.sign = bean.getSign();
                        req.extData = "脱口派支付";
                        showToastAuto(getString(R.string.pay_wecahrthree));
                        boolean sendReq = wxApi.sendReq(req);
                        L.print("调用结果：" + sendReq);
                        if (!sendReq) {
                            showToastAuto(getString(R.string.pay_startwecahrerror));//启动微信失败
                        }
                    } catch (Exception e) {
                        L.log("PAY_GET", "异常：" + e.getMessage());
                        showToastAuto(getString(R.string.pay_wecahrerrorfive) + e.getMessage());
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    showToastAuto(getResources().getString(R.string.pay_wecahrtwo));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //支付后显示的结果
    public void onPayResult(int errorCode) {
        L.print("显示支付结果");
        String showText = null;
        // Code 0 opens the success dialog, refreshes the Me screen and dismisses the plugin
        // notice, without a toast. -2 and -1 each have their own message, and any other code gets
        // the unknown-error message.
        switch (errorCode) {
            case -2:
                showText = getResources().getString(R.string.pay_wecahrpayerrorcanel);
                break;
            case -1:
                showText = getResources().getString(R.string.pay_wecahpayrerror);
                break;
            case 0:
                showText = null;
                EventManager.post(new MeFragmentEvent(2, "", ""));
                PluginNotice.getInstance().dismissMessageNotice(PCPayActivity.this);
                showDialog(DIALOG_PAY, level);
                break;
            default:
                showText = getResources().getString(R.string.pay_wecahrpayerrorunk);
                break;
        }
        if (!TextUtils.isEmpty(showText)) {
            // Failure messages stay on screen for 4000, unlike the showToastAuto calls elsewhere.
            showToast("" + showText, 4000);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fields are set to null after release, so the null checks in showDialog and the package
        // callbacks do not act on released objects.
        if (null != progressActivity) {
            progressActivity.destroy();
            progressActivity = null;
        }
        if (null != dialogUtils) {
            dialogUtils.release();
            dialogUtils = null;
        }
    }
}

/*
 * Shows the subscription packages for one course, lets the user pick one, and pays for it with pal
 * coins, topped up by a WeChat payment when the coins don't cover the price. onCreate reads the
 * course id and level from the intent, finds the user's due date for that course and the coin
 * discount cap from stored configs, then loadPackages fills the adapter through preparePackages.
 * Each selection recomputes the coins to spend, the new end date and the amount due into shared
 * fields. The pay button checks for unfinished orders, then onPageSwitched places the order, and
 * handlePayResult reacts to the payment result code.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.PayAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.db.DBManager;
import com.dorvilia.talkpallive.event.CoursesInfoActivityEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.HomeFragmentEvent;
import com.dorvilia.talkpallive.event.MeFragmentEvent;
import com.dorvilia.talkpallive.event.MyCoursesActivityEvent;
import com.dorvilia.talkpallive.event.RoomFragEvent;
import com.dorvilia.talkpallive.model.ConfigModel;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.PCPayResult;
import com.dorvilia.talkpallive.model.PayPackage;
import com.dorvilia.talkpallive.model.PayReqBean;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PayActivity extends BaseActivity {

    @BindView(R.id.pay_recyclerView)
    RecyclerView payRecyclerView;
    @BindView(R.id.progress)
    ProgressActivity progressActivity;
    @BindView(R.id.appay_btn)
    Button appay_btn;
    @BindView(R.id.pay_monery)
    TextView pay_monery;


    View footView;


    private List<PayPackage.DataEntity> packages = new ArrayList<>();
    private String level;

    private int payClass = 1;//此值可控制微信支付是否可用==0  不可用

    /**
     * Handed to progressActivity.showError when loading packages fails; it reloads only when the
     * network is up, otherwise it toasts and leaves the error view in place.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkAvailable(PayActivity.this)) {
                progressActivity.showLoading();
                loadPackages();
            } else {
                showToastAuto(getResources().getString(R.string.watchinfo_network_error));
            }
        }
    };

    private String coursesId;

    private LinearLayout detailLayout;
    private TextView packageTitleView;
    private PayAdapter adapter;
    private TextView endTimeView;
    private TextView palcoinNumView;
    private TextView palcoinMaxView;
    private DialogUtils dialogUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Must be a decimal integer string whenever the user has subscriptions, because the loop
        // below parses it with Integer.parseInt and a null or non-numeric id throws out of
        // onCreate.
        coursesId = intent.getStringExtra("coursesId");
        level = intent.getStringExtra("level");

        visitEventsUtils.onEvent("48", visitEventsUtils.buildParams(coursesId));

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ttHead.setTitle(getString(R.string.pc_pay_title,level));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecyclerView.setLayoutManager(layoutManager);
        // loginInfo is read once here and never refreshed; loadPackages and onPageSwitched use
        // only this copy, while userInfo is re-read from the application in selectPackage and
        // getUserOrdersData.
        loginInfo = TalkpalApplication.getInstance().getLoginResponse();
        userInfo = TalkpalApplication.getInstance().getUserInfo();
        // Takes the due date of the first subscription for this course. If none matches, dueDate
        // stays null and selectPackage counts the new period from today.
        if (userInfo != null) {
            List<UserInfoBean.DataEntity.SubscriptionsEntity> subs = userInfo.getData().getSubscriptions();
            if (subs != null) {
                for (UserInfoBean.DataEntity.SubscriptionsEntity sub : subs) {
                    if (sub.getCourse_id() == Integer.parseInt(coursesId)) {
                        dueDate = sub.getDue_date();
                        break;
                    }
                }
            }
        }
        // The adapter starts with no data. Header and footer are added before binding, and
        // createFooterView is what sets footView and the detail views that selectPackage writes
        // into.
        adapter = new PayAdapter(R.layout.item_pay, null);
        adapter.addHeaderView(createHeaderView());
        adapter.addFooterView(createFooterView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    L.info("position:" + position);
                    // Any exception from the lookup, the cast or the selection is only printed, so
                    // the previous selection stays in effect.
                    selectPackage((PayPackage.DataEntity) PayActivity.this.adapter.getItem(position),position);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        adapter.bindToRecyclerView(payRecyclerView);
        // maxDiscount ends up holding the last stored config's value; with no configs it stays 0,
        // so no coins are ever applied.
        Iterator<ConfigModel> iterator1 = DBManager.getInstance(this).queryConfigs().iterator();
        while (iterator1.hasNext()) {
            ConfigModel config = iterator1.next();
            maxDiscount = config.getMax_discount();
            L.info("max_discount = "+maxDiscount);
        }
        loadPackages();
    }

    /**
     * Set by selectPackage and read by the pay button guard, onResume and deleteOrder to redo the
     * selection; cleared in onDestroy.
     */
    PayPackage.DataEntity selectedPackage;
    private String dueDate;

    /**
     * Records the package, highlights its row and recomputes usePalcoin as min(balance,
     * min(maxDiscount, price)). It then fills the footer with the title, the coins used, the cap
     * and the new end date, and finally sets the amount due. It is called on tap, on auto-select
     * of a single package, in onResume and after deleteOrder.
     */
    void selectPackage(PayPackage.DataEntity item,int position){
        L.debug("item is null = "+(item == null) +
                "\n position = "+position);
        selectedPackage = item;
        adapter.selectItem(position);
        userInfo = TalkpalApplication.getInstance().getUserInfo();
        // Returning here leaves the selection and row highlight in place but skips the footer and
        // amount update.
        if(userInfo == null){
            showToastAuto(getString(R.string.watchinfo_error_two));
            return;
        }
        String pal_coins = userInfo.getData().getPal_coins();
        PayPackage.DataEntity dataEntity = item;
        // With an empty balance string, usePalcoin keeps its value from the previous call, which
        // is 0 the first time. A non-integer balance makes parseInt throw.
        if (!TextUtils.isEmpty(pal_coins)) {
            int palcoins = Integer.parseInt(pal_coins);
            // Caps the discount at the package price, for this package only. Example: cap 50,
            // price 20, balance 30 gives a cap of 20, spends 20 coins and leaves 0 to pay.
            float packageMax = Math.min(maxDiscount, dataEntity.getPrice());
            // The int cast truncates a fractional cap: with a cap of 12.5 and a balance of 30, 12
            // coins are used.
            usePalcoin = userInfo == null ? 0 : Math.min(palcoins, (int) packageMax);
            L.info("usePalcoin = " + usePalcoin);
        }

        // footView is created in onCreate before any package can be selected, so this branch
        // normally runs.
        if (footView != null) {
            if (detailLayout.getVisibility() == View.GONE) {
                detailLayout.setVisibility(View.VISIBLE);
            }
            packageTitleView.setText(item.getSub_title());
            palcoinNumView.setText(getString(R.string.yuan, "" + usePalcoin));
            palcoinMaxView.setText(getString(R.string.tv_palcoin_max, "" + Math.min(maxDiscount, item.getPrice())));
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            Date date2 = null;
            // The due date is read as yyyy-MM-dd. If the date is missing or can't be parsed, the
            // current time is used instead.
            if (dueDate != null) {
                L.info("课程到期日：" + dueDate);
                try {
                    date2 = simpleDateFormat2.parse(dueDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    date2 = new Date();
                }
            } else {
                date2 = new Date();
            }
            long time = date2.getTime();
            long now = System.currentTimeMillis();
            // The new period starts from whichever is later, the due date or now. Example: package
            // "3 m" on an expired subscription ends three months from today, while a future due
            // date gets three months added to that date.
            if (time < now) {
                L.info("当前日期大于到期日");
                time = now;
            }
            Calendar calYear = Calendar.getInstance();
            calYear.setTime(new Date(time));
            int num = item.getNum();
            // num and company were filled from the package period by preparePackages. Any unit
            // other than d, m or y leaves the start date unchanged.
            switch (item.getCompany()) {
                case "d":
                    calYear.add(Calendar.DATE, num);
                    break;
                case "m":
                    calYear.add(Calendar.MONTH,num);
                    break;
                case "y":
                    calYear.add(Calendar.YEAR, num);
                    break;
            }

            Date endDate = calYear.getTime();
            String end = simpleDateFormat2.format(endDate);
            endTimeView.setText(end);

        }

        // The amount due is the price minus the coins used: price 20 with 5 coins shows 15.
        pay_monery.setText(String.format(getResources()
                .getString(R.string.pay_monery_count),""+(item.getPrice() - usePalcoin)));
    }

    /**
     * Shows the level passed in the intent, or an empty string when none was given.
     */
    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.item_pay_header, (ViewGroup) payRecyclerView.getParent(), false);
        ((TextView) view.findViewById(R.id.effectiveDate)).setText(level == null ? "" : level);
        return view;
    }

    /**
     * Both are shared between selectPackage, which writes them, and onPageSwitched, which sends
     * usePalcoin with the order.
     */
    float maxDiscount = 0;
    int usePalcoin = 0;

    /**
     * Keeps references to the footer's detail views so selectPackage can update them without
     * looking them up again.
     */
    private View createFooterView() {
        footView = getLayoutInflater().inflate(R.layout.item_pay_foot, (ViewGroup) payRecyclerView.getParent(), false);
        detailLayout = (LinearLayout) footView.findViewById(R.id.detail_layout);
        packageTitleView = (TextView) footView.findViewById(R.id.tv_package_title);
        endTimeView = (TextView) footView.findViewById(R.id.tv_end_time);
        palcoinNumView = (TextView) footView.findViewById(R.id.tv_palcoin_num);
        palcoinMaxView = (TextView) footView.findViewById(R.id.tv_palcoin_max);
        return footView;
    }

    @BindView(R.id.tt_head)
    TemplateTitle ttHead;

    /**
     * Runs only after the unfinished-order check. It validates in this order: WeChat support,
     * adapter, selection, payClass and login token. Each failure dismisses the dialog and shows
     * its own toast. It then posts the chosen plan id and the coin amount to getPCPay and branches
     * on the server's answer.
     */
    public void onPageSwitched() {
        try {
            if (!isWxPayAvailable()) {
                getDialogUtils().dismissDialog();
                showToastAuto(getResources().getString(R.string.pay_wecahrerror));
            } else {
                PayReqBean payReqBean = new PayReqBean();
                payReqBean.setProduct("subscription");
                if (adapter == null) {
                    getDialogUtils().dismissDialog();
                    showToastAuto(getResources().getString(R.string.pay_wecahrerrorone));
                    return;
                }
                if (adapter.getSelected() == null) {
                    getDialogUtils().dismissDialog();
                    showToastAuto(getResources().getString(R.string.pay_wecahrerrortwo));
                    return;
                }

                if (payClass==0){
                    getDialogUtils().dismissDialog();
                    showToastAuto(getResources().getString(R.string.pay_wecahrerrorthree));
                    return;
                }

                // The login token is only checked for presence here. id is then overwritten with
                // the plan id, which is what goes into the request.
                String id = loginInfo == null ? null : loginInfo.getData().getToken();
                if (TextUtils.isEmpty(id)) {
                    getDialogUtils().dismissDialog();
                    showToastAuto(getResources().getString(R.string.pay_wecahrerrorfour));
                    return;
                }
                id = adapter.getSelected().getId();
                L.info("id:" + id + "  payclass:" + payClass);
                payReqBean.setSubscription_plan_id(id);
                getDialogUtils().showLoadingDialog(getString(R.string.pay_wecahrone), true);
                // Sends the coin amount from the most recent selectPackage call, so a reselection
                // after coins change alters the order.
                payReqBean.setPal_coins("" + usePalcoin);
                netServer.getPCPay(payReqBean, new BaseCallBackListener<PCPayResult>() {
                    @Override
                    public void onSuccess(PCPayResult result) {
                        handlePCPayResult(result);

                    }

                    public void handlePCPayResult(PCPayResult result) {
                        // Drops the result if the activity is closing, so no dialogs are shown on
                        // a window that is going away.
                        if (isFinishing()) return;

                        // Kept so deleteOrder can later find the order id if the WeChat payment
                        // fails or is cancelled.
                        payResult = result;
                        // Errors mean failure. A subscription in data means the coins covered the
                        // whole price. A pay_request means the rest must be paid through WeChat.
                        if (result.getErrors() != null) {
                            getDialogUtils().dismissDialog();
                            showToastAuto(getString(R.string.buy_error));
                            L.error("购买出错：" + (result.getErrors().getBalance() == null ? "null" :
                            result.getErrors().getBalance().size() <= 0 ? "size = 0" : result.getErrors().getBalance().get(0)));
                        } else if (result.getData() != null) {
                            if (result.getData().getSubscription() != null) {
                                L.info("兑换成功");
                                getDialogUtils().dismissDialog();
                                getDialogUtils().showPaySuccessDialog(level, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                // Tells the other screens to refresh their course and user state
                                // after the purchase; the same events are posted in
                                // handlePayResult on success.
                                EventManager.post(new MeFragmentEvent(2, "", ""));
                                PluginNotice.getInstance().dismissMessageNotice(PayActivity.this);

                                EventManager.post(new MyCoursesActivityEvent(2));
                                EventManager.post(new HomeFragmentEvent(2));

                                EventManager.post(new CoursesInfoActivityEvent(4));

                                EventManager.post(new RoomFragEvent(10));

                            } else if (result.getData().getPay_request() != null) {
                                L.info("兑换失败，需要额外微信支付");
                                // The user-state event is posted here only when coins were part of
                                // this order.
                                if (Double.parseDouble(payReqBean.getPal_coins()) > 0) {
                                    EventManager.post(new MeFragmentEvent(2, "", ""));
                                    PluginNotice.getInstance().dismissMessageNotice(PayActivity.this);
                                }
                                PCPayResult.DataBean.PayRequestBean pay_request = result.getData().getPay_request();
                                // Copies the server's signed payment fields into the SDK request
                                // unchanged. If sendReq returns true, the loading dialog stays up
                                // until handlePayResult dismisses it.
                                PayReq req = new PayReq();
                                req.appId = pay_request.getAppid();
                                req.partnerId = pay_request.getPartnerid();
                                req.prepayId =  pay_request.getPrepayid();
                                req.nonceStr = pay_request.getNoncestr();
                                req.timeStamp = pay_request.getTimestamp();
                                req.packageValue =pay_request.getPackageX();
                                req.sign = pay_request.getSign();
                                req.extData = "脱口派支付";
                                getDialogUtils().showLoadingDialog(getString(R.string.pay_wecahrthree), true);
                                boolean sendReq = wxApi.sendReq(req); //调用微信支付
                                L.info("调用结果：" + sendReq);
                                if (!sendReq) {
                                    getDialogUtils().dismissDialog();
                                    showToastAuto(getResources().getString(R.string.pay_startwecahrerror));
                                }
                            }
                        } else {
                            getDialogUtils().dismissDialog();
                            showToastAuto(getString(R.string.buy_error));
                            L.error("购买出错：没有data");
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        L.info("兑换课程失败：" + throwable.getMessage());
                        getDialogUtils().dismissDialog();
                        if (throwable != null) {
                            String msg = throwable.getMessage();
                            showToastAuto("兑换课程失败："+msg);
                        }

                    }
                });
            }
        }catch (Exception e){
               e.printStackTrace();
        }

    }
    @OnClick(R.id.appay_btn)
    public void getUserOrdersData(){
        // Clicks that arrive while the activity is paused are ignored.
        if (!resumed) return;
        if (selectedPackage == null) {
            getDialogUtils().showConfirmDialog(getString(R.string.no_select_package), getString(R.string.no_select_package_desc), null);
            return;
        }

        userInfo = TalkpalApplication.getInstance().getUserInfo();
        if(userInfo == null){
            getDialogUtils().showConfirmDialog(getString(R.string.pay_wecahrerrorfour),getString(R.string.pay_wecahrerrorsix),null);
            return;
        }
        netServer.getUserOrders(userInfo.getData().getId(), new BaseCallBackListener<UserOrders>() {
                    @Override
                    public void onSuccess(UserOrders userOrders) {
                        handleOrders(userOrders);
                    }

                    @Override
                    public void onBefore(Disposable d) {
                        super.onBefore(d);
                        getDialogUtils().showLoadingDialog(getString(R.string.search_orders), false);
                    }

                    public void handleOrders(UserOrders userOrders) {
                        super.onSuccess(userOrders);
                        // The fetched orders are stored on the application before branching,
                        // whatever they contain.
                        TalkpalApplication.getInstance().setUserOrders(userOrders);
                        if(userOrders != null && userOrders.getData() != null && userOrders.isHasUnfinishOrder()){//有未完成的订单
                            getDialogUtils().showConfirmDialog(getString(R.string.get_unfinish_orders), getString(R.string.get_unfinish_orders_desc), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PayActivity.this, MyOrdersActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }else {
                            onPageSwitched();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        super.onError(throwable);
                        getDialogUtils().dismissDialog();
                        showToastAuto("获取订单失败" + throwable.getMessage());
                        L.error("获取订单失败：" + throwable.getMessage());

                    }
                });
    }

    private PCPayResult payResult;

    /**
     * Acts only when the last pay result carried an order. On success it reruns selectPackage on
     * the current package so the coin figures are recomputed from the refreshed user info, and it
     * posts the user-state event.
     */
    void deleteOrder(){
        if(payResult != null && payResult.getData() !=null && payResult.getData().getOrder() != null){
            netServer.deleteUserOrder(payResult.getData().getOrder().getId(), new BaseCallBackListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);

                    if(selectedPackage != null && adapter != null){
                        int index = adapter.getData().lastIndexOf(selectedPackage);
                        selectPackage(selectedPackage,index);
                    }
                    EventManager.post(new MeFragmentEvent(2, ""));
                    PluginNotice.getInstance().dismissMessageNotice(PayActivity.this);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    super.onError(throwable);
                }
            });
        }


    }

    /**
     * Created lazily on first use. onDestroy releases it and sets it to null, so any later call
     * builds a fresh one.
     */
    DialogUtils getDialogUtils(){
        if(dialogUtils == null){
            dialogUtils = new DialogUtils(this);
        }
        return dialogUtils;
    }

    /**
     * Set true in onResume and false in onPause. It gates the pay button handler.
     */
    boolean resumed = false;
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Reselecting on resume recomputes coins and amounts from the application's current user
        // info, for example after returning to this screen from elsewhere.
        if(selectedPackage != null){
            int index = adapter.getData().lastIndexOf(selectedPackage);
            selectPackage(selectedPackage,index);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    private LoginResponse loginInfo;//支付时需要的登录信息

    /**
     * Fetches the packages only when login info was captured in onCreate; otherwise it shows the
     * error view with retryListener. On success handlePackages shows the content, prepares the
     * list and auto-selects a lone package.
     */
    private void loadPackages() {
        if (loginInfo == null) {
            showToastAuto(getResources().getString(R.string.pay_wecahrerrorsix));
            progressActivity.showError(retryListener);
            return;
        }

        netServer.getPackage(coursesId, new BaseCallBackListener<PayPackage>() {
            @Override
            public void onSuccess(PayPackage payPackage) {
                handlePackages(payPackage);
            }

            @Override
            public void onBefore(Disposable d) {
                super.onBefore(d);
                progressActivity.showLoading();
            }

            public void handlePackages(PayPackage payPackage) {
                try {
                    progressActivity.showContent();

                    List<PayPackage.DataEntity> datas = payPackage.getData();


                    preparePackages(true, datas);

                    // When exactly one package is offered, it is selected automatically so the
                    // footer and amount appear without a tap.
                    if (datas != null && datas.size() == 1) {
                        PayPackage.DataEntity dataEntity = datas.get(0);
                        selectPackage(dataEntity,0);
                    }
                } catch (Exception e) {
                    // A malformed period thrown from preparePackages lands here after showContent,
                    // so the content view stays visible with the adapter not updated.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (progressActivity != null) {
                    progressActivity.showError(retryListener);
                }
                showToastAuto(getResources().getString(R.string.pay_wecahrerrorseven));
            }

            @Override
            public void onComplete() {
                L.verbose("获取套餐的详情 onComplete");
            }
        });
    }

    private IWXAPI wxApi;

    private UserInfoBean userInfo;

    /**
     * WeChat payment is treated as available only when the installed app reports a supported API
     * level at or above this fixed minimum.
     */
    private boolean isWxPayAvailable() {
        return wxApi.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * Expects each period as "<count> <unit>". Example: "3 m" sets num 3, company "m" and a
     * subtitle from pay_month3 with "3". An unknown unit still sets num and company but leaves the
     * subtitle empty. A period without a space, or with a non-numeric count, throws to the caller
     * before setNewData runs.
     */
    public void preparePackages(boolean chosed, List<PayPackage.DataEntity> data) throws  Exception {
        for (int i = 0; i < data.size(); i++) {
            PayPackage.DataEntity item = data.get(i);
            String period = item.getPeriod();
                if (!TextUtils.isEmpty(period)) {
                    String[] split = period.split(" ");
                    StringBuffer sb2 = new StringBuffer();
                    int parseInt = Integer.parseInt(split[0]);
                    String ss = split[1];
                    if ("d".equals(ss)) {
                        sb2.append(getString(R.string.pay_day3, split[0]));
                    }
                    if ("m".equals(ss)) {
                        sb2.append(getString(R.string.pay_month3, split[0]));
                    }
                    if ("y".equals(ss)) {
                        sb2.append(getString(R.string.year3, split[0]));
                    }
                    item.setNum(Integer.parseInt(split[0]));
                    item.setCompany(split[1]);
                    item.setSub_title(sb2.toString());
                }
        }

        // The items were changed in place above, so the adapter shows the prepared titles and
        // selectPackage can read num and company.
        adapter.setNewData(data);
    }

    /**
     * 0 shows the success dialog and posts the same refresh events as a coins-only purchase. -1
     * and -2 both delete the pending order through deleteOrder and show error or cancel text. Any
     * other code only shows an unknown-result message.
     */
    public void handlePayResult(int resultCode) {
        L.info("显示支付结果");
        String result = null;
        getDialogUtils().dismissDialog();
        switch (resultCode) {
            case 0:
                result = getResources().getString(R.string.pay_wecahrpayerrorsuccess);

                getDialogUtils().showPaySuccessDialog(level, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                EventManager.post(new MeFragmentEvent(2, "", ""));
                PluginNotice.getInstance().dismissMessageNotice(PayActivity.this);

                EventManager.post(new MyCoursesActivityEvent(2));
                EventManager.post(new HomeFragmentEvent(2));

                EventManager.post(new CoursesInfoActivityEvent(4));

                EventManager.post(new RoomFragEvent(10));
                break;
            case -1:
                deleteOrder();
                result = getResources().getString(R.string.pay_wecahpayrerror);
                break;
            case -2:
                deleteOrder();
                result = getResources().getString(R.string.pay_wecahrpayerrorcanel);
                break;
            default:
                result = getResources().getString(R.string.pay_wecahrpayerrorunk);
                break;
        }

        showToast("" + result, 4000);
    }

    /**
     * Clears the selection and releases the progress view and dialog helper; getDialogUtils would
     * build a new helper if called after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectedPackage = null;
        if (progressActivity != null) {
            progressActivity.destroy();
            progressActivity = null;
        }
        if (dialogUtils != null) {
            dialogUtils.release();
            dialogUtils = null;
        }
    }

}

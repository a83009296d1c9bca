/*
 * Wallet screen that shows the user's coin balance with an animated number and starts top-ups
 * through WeChat Pay. onCreate binds the views, creates the WeChat API object, captures the login
 * response, shows the balance and records visit event "63". The recharge button opens a dialog,
 * and the amount entered there goes to recharge. recharge checks the amount, WeChat support and
 * the login token, asks the server for payment parameters through netServer.postRecharge, and
 * passes them to WeChat as a PayReq. showPayResult turns a payment result code into a toast.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.PayBean;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.dialog.OnRechargeCallBackListener;
import com.dorvilia.talkpallive.views.customviews.textview.NumberAnimTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.annotations.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyWalletActivity extends BaseActivity {
    @BindView(R.id.tt_head)
    TemplateTitle ttHead;

    @BindView(R.id.tv_my_wallet)

    NumberAnimTextView tvMyWallet;
    /**
     * Created in onCreate. isWxPaySupported and the payment callback both use it, so they cannot
     * run before onCreate.
     */
    private IWXAPI wxApi;
    /**
     * Read only once in onCreate, so a token that changes later is not seen by recharge on this
     * instance.
     */
    private LoginResponse loginResponse= null;
    private UserInfoBean userInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        onPageSwitched();
        visitEventsUtils.track("63",null);
    }
    public void onPageSwitched() {
        // Read again on every call, so calling this method again shows the current balance.
        userInfo = TalkpalApplication.getInstance().getUserInfo();
        if(userInfo!=null&&userInfo.getData()!=null){
            // A null coin count is shown as "0". The duration is set before the number so that the
            // animation uses it.
            String numberString = userInfo.getData().getPal_coins() == null?"0":userInfo.getData().getPal_coins();
            tvMyWallet.setDuration(500L);
            tvMyWallet.setNumberString(numberString);

        }

    }

    @OnClick(R.id.btn_recharge)
    void toRecharge() {
        // onCancel does nothing, and only onRecharge moves on to the payment flow.
        new DialogUtils(this).showRechargeDialog(new OnRechargeCallBackListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onRecharge(String palcoinStr) {
                recharge(palcoinStr);
            }
        });
    }

    @OnClick(R.id.btn_about_wallet)
    void aboutPalcoin() {
        Intent banner = new Intent(this, BannerWebActivity.class);
        banner.putExtra("url", "http://www.appvendor.example/static/H5/AboutThe_wallet.html");
        banner.putExtra("title", getString(R.string.about_wallet));
        banner.putExtra("isShare", false);
        startActivity(banner);
    }
    /**
     * Holds the amount string of the latest recharge call. It is set before validation, so it also
     * keeps rejected input.
     */
    String amount;
    /**
     * 充值
     */
    public void recharge(final String palcoinStr) {
        amount = palcoinStr;

        // Catches exceptions thrown while validating and starting the request, such as a
        // NumberFormatException from non-numeric text. It does not cover the callback bodies,
        // which run later.
        try {
            //先验证充值币数量
            if (TextUtils.isEmpty(palcoinStr) || Double.parseDouble(palcoinStr) <= 0) {
                showToastAuto(getString(R.string.recharge_error));
                return;
            }
            if (!isWxPaySupported()) {
                showToastAuto(this.getResources().getString(R.string.pay_wecahrerror));
                return;
            }
            // The token is only checked for presence and is not passed to postRecharge.
            String token = null;
            if(loginResponse!=null&&loginResponse.getData()!=null){
                token = loginResponse.getData().getToken();
            }
            if (TextUtils.isEmpty(token)){
                showToastAuto(MyWalletActivity.this.getResources().getString(R.string.pay_wecahrerrorfour));
                return;
            }

            showToastAuto(this.getResources().getString(R.string.pay_wecahrone));
            //请求支付意图
            netServer.postRecharge(palcoinStr, new BaseCallBackListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // The callback's object is converted back to JSON and then parsed as a
                    // PayBean, so fields are mapped by their JSON names whatever type the object
                    // arrives as.
                    String responseInfo = GsonUtil.toJson(o);
                    L.info("准备调起微信支付：" + responseInfo);
                    PayBean payInfo = GsonUtil.fromJson(responseInfo, PayBean.class);
                    // Catches failures while building or sending the request, such as a null
                    // payInfo. The exception message is appended to the toast.
                    try {
                        Date date = new Date();
                        SimpleDateFormat dt = new SimpleDateFormat("yyyyMMddHHmmss");
                        String nowDate = dt.format(date);

                        PayReq request = new PayReq();
                        request.appId = payInfo.getAppid();
                        request.partnerId = payInfo.getPartnerid();
                        request.prepayId = payInfo.getPrepayid();
                        request.nonceStr = payInfo.getNoncestr();
                        request.timeStamp = payInfo.getTimestamp();
                        request.packageValue = payInfo.getPackageX();
                        request.sign = payInfo.getSign();
                        request.extData = "示例应用支付";
                        showToastAuto(MyWalletActivity.this.getResources().getString(R.string.pay_wecahrthree));
                        // A false result means WeChat did not accept the request. A true result
                        // only means the request was handed over, not that the payment succeeded.
                        boolean data = wxApi.sendReq(request);
                        L.debug("调用结果：" + data);
                        if (!data) {
                            showToastAuto(MyWalletActivity.this.getResources().getString(R.string.pay_startwecahrerror));
                        }
                    } catch (Exception e) {
                        L.logWithTag("PAY_GET", "异常：" + e.getMessage());
                        showToastAuto(MyWalletActivity.this.getResources().getString(R.string.pay_wecahrerrorfive) + e.getMessage());
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    showToastAuto(MyWalletActivity.this.getResources().getString(R.string.pay_wecahrtwo));
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            showToastAuto(getString(R.string.recharge_error));
        }

    }

    /**
     * 判断手机微信是否支持微信支付
     */
    private boolean isWxPaySupported() {
        // Compares the API level reported by the installed WeChat app with a fixed minimum. Any
        // lower value stops recharge before a server request is made.
        int wxSdkVersion = wxApi.getWXAppSupportAPI();

        if (wxSdkVersion >= 0x22000001) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * 微信回调信息
     */
    public void showPayResult(int errorCode) {
        // Code 0 shows the success text and the success dialog, -1 shows the payment error and -2
        // shows the cancellation message. Any other code, for example -3, gets the unknown-result
        // message.
        L.info("显示支付结果 :" + errorCode);
        String result = "";
        switch (errorCode) {
            case 0:
                //支付成功
                result = MyWalletActivity.this.getResources().getString(R.string.recharge_success);
                new DialogUtils(MyWalletActivity.this).showRechargeSuccessDialog();
                break;
            case -1:
                //错误
                result = MyWalletActivity.this.getResources().getString(R.string.pay_wecahpayrerror);
                break;
            case -2:
                //用户取消
                result = MyWalletActivity.this.getResources().getString(R.string.pay_wecahrpayerrorcanel);
                break;
            default:
                result = MyWalletActivity.this.getResources().getString(R.string.pay_wecahrpayerrorunk);
                break;

        }
        showToastAuto(result + "");
    }
}

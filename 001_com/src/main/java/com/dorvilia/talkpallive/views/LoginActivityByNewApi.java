/*
 * Runs the phone-number login screen. A country code picked on another screen is joined to the
 * typed number to form the account string, which goes to LoginHelper first to request a
 * verification code and then, with the entered code, to log in. LoginHelper answers through the
 * LoginView callbacks, which dismiss the shared loading dialog and show toasts, or, in
 * onPageSwitched, start the user session and call launchHomePlugin once the dialog closes. The
 * WeChat button sends an authorization request through the WeChat SDK, and onWechatAuth passes the
 * returned code to LoginHelper. onCreate must build loginHelper and dialogUtils before any click
 * arrives, because the click and callback paths use them.
 */
package com.dorvilia.talkpallive.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.WeChatData.WXFullData;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.presenters.viewinface.LoginView;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.KeyboardUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MyUtil;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.views.customviews.dialog.OnDismissListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityByNewApi extends BaseActivity implements View.OnClickListener, LoginView {
    private static final String TAG = "LoginActivity";
    private EditText phoneEdit; //phonenum
    private EditText checkCodeEdit;//pin
    private Button requireCodeButton;//click to get pin
    private Button loginButton;
    private String phoneNum;//login username
    private String checkCode;//login verification code
    /**
     * Shared loading dialog. It is created in onCreate, recreated on demand by getDialogUtils, and
     * set to null in onDestroy after release, which is why most callbacks check it for null.
     */
    DialogUtils dialogUtils;
    /**
     * Passed to startPageForResult for the country picker. onActivityResult tests the returned
     * result code against this same value.
     */
    private static final int CITY_REQUEST_CODE = 101;
    private LoginHelper loginHelper;
    /**
     * Filled by loadCachedLogin from the stored JSON. autoLogin goes on only when both this object
     * and its data are non-null.
     */
    private LoginResponse loginResponse;
    private TextView countryCodeView;
    private final int defaultIndex = 0;
    /**
     * Always begins with '+' and is joined straight onto the typed number, so '+86' and
     * '13800000000' give '+8613800000000'.
     */
    private String countryCode = "+86";//default countrycode
    /**
     * Null only until initWxApi runs in onCreate. wechatLogin rebuilds it if it is still null.
     */
    IWXAPI wxApi;

    /**
     * 跳转到注册页面
     */
    @Override
    public void jumpToRegister() {
        // Forwards the full account string (country code plus number) and the code last read in
        // onClick. finish() then closes this screen so Back does not return to it.
        Intent intent = new Intent(this, RegistActivity.class);
        intent.putExtra("phoneNum", countryCode + this.phoneNum);
        intent.putExtra("pin", this.checkCode);
        startPage(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view event every time the screen comes to the foreground, not only when it
        // is first created.
        visitEventsUtils.onEvent(getString(R.string.Viewed_login_page), null);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.c2effb);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView so that the WeChat button exists when its click binding is
        // looked up.
        ButterKnife.bind(this);
        // The helper gets this activity both as its context and as the LoginView that receives its
        // results.
        loginHelper = new LoginHelper(this, this);
        checkPermissions();
        initViews();
        // Created here, before any click can reach onClick, because the login branch there calls
        // dialogUtils without a null check.
        dialogUtils = new DialogUtils(this);
        initWxApi();
    }

    /**
     * 微信用户登录
     */
    @OnClick(R.id.btn_login_wechat)
    void wechatLogin() {
        // If the API object is missing, it is rebuilt and the user is asked to try again instead
        // of sending the request now.
        if (wxApi == null) {
            initWxApi();
            showToast("请稍后重试");
            return;
        }
        // Without the WeChat app installed there is nothing to handle the request, so only a toast
        // is shown.
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile. The state string comes back with
        // WeChat's response and can be used to match it to this request.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        wxApi.sendReq(req);
        // The loading dialog stays up until onWechatAuth either changes its text or dismisses it.
        getDialogUtils().showLoading("正在调起微信授权", false);
    }

    /**
     * 初始化微信
     */
    private void initWxApi() {
        // createWXAPI builds the client, with false turning off signature checking, and
        // registerApp then registers the app id with WeChat.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Returns the shared helper, creating it first if it is null, so callers never receive null.
     */
    DialogUtils getDialogUtils() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        return dialogUtils;
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        if (loadCachedLogin()) {
            // no cached login data
            return;
        }

        // auto login with the cached account
        if (loginResponse != null && loginResponse.getData() != null) {
            L.logWithTag("LoginActivity", "LoginActivity onCreate");
            // Shows loading first; onPageSwitched then starts the session and moves on to the home
            // plugin once this dialog is dismissed.
            getDialogUtils().showLoading(getResources().getString(R.string.phonenum_loading), false);
            onPageSwitched();

            //提示网络不可用
            if (!NetworkUtils.isNetworkAvailable(this)) {
                // The page switch has already begun, so this toast only warns that the network is
                // down.
                showToast(getResources().getString(R.string.watchinfo_network));
            }
        }
    }

    private void initViews() {
        countryCodeView = (TextView) findViewById(R.id.login_muncode);

        phoneEdit = (EditText) findViewById(R.id.phoneNumber_hostLogin);
        checkCodeEdit = (EditText) findViewById(R.id.checkCode_hostLogin);
        requireCodeButton = (Button) findViewById(R.id.btn_requireCheckCode_hostLogin);
        loginButton = (Button) findViewById(R.id.btn_hostLogin);
        // Stays disabled until the phone field has text; the TextWatcher below toggles it.
        loginButton.setEnabled(false);

        requireCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);

        // pad the code field by the widths of the phone icon and the code button
        ImageView ivPhoneIcon = (ImageView) findViewById(R.id.login_phone_iv);

        int rightPadding = requireCodeButton.getMeasuredWidth();
        int leftPadding = ivPhoneIcon.getMeasuredWidth();
        checkCodeEdit.setPadding(leftPadding, 0, rightPadding, 0);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables both buttons and an empty field disables both.
                // Whether the number is valid is checked only on click.
                if (s.length() > 0) {
                    loginButton.setEnabled(true);
                    requireCodeButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                    requireCodeButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_muncode:
                // The picker replies through onActivityResult with a 'citycode' extra.
                Intent intent = new Intent(this, CityActivity.class);
                startPageForResult(intent, CITY_REQUEST_CODE);
                break;

            case R.id.btn_requireCheckCode_hostLogin:
                phoneNum = phoneEdit.getText().toString();
                L.log("countrycode  " + countryCode);
                // MyUtil.isValidPhoneNumber judges the number against the selected country code.
                // If it fails, no request is sent.
                if (!MyUtil.isValidPhoneNumber(countryCode, phoneNum)) {
                    showToast(getResources().getString(R.string.phonenum_errorone));
                } else {
                    loginHelper.requestVerifyCode(countryCode + phoneNum);
                    // Runs a countdown on the button with the arguments 60 and 1, switching
                    // between the get and re-get labels. onLoginError resets it and onDestroy
                    // cancels it.
                    MyUtil.startCountdown(requireCodeButton, getResources().getString(R.string.phonenum_get), getResources().getString(R.string.phonenum_reget), 60, 1);
                }
                break;

            case R.id.btn_hostLogin:
                // Both fields are trimmed so that stray spaces do not fail validation or the
                // empty-code check.
                phoneNum = phoneEdit.getText().toString().trim();
                checkCode = checkCodeEdit.getText().toString().trim();
                L.log("countrycode  " + countryCode);

                if (!MyUtil.isValidPhoneNumber(countryCode, phoneNum)) {
                    showToast(getResources().getString(R.string.phonenum_errorone));
                } else if (checkCode.length() == 0) {
                    showToast(getResources().getString(R.string.phonenum_verification));
                } else {
                    // The dialog is shown before the network check so that the same path can
                    // dismiss it. With no network, break leaves the switch without calling the
                    // helper.
                    dialogUtils.showLoading(getResources().getString(R.string.phonenum_loading), false);
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        dialogUtils.dismiss();
                        showToast(getString(R.string.watchinfo_network_error));
                        break;
                    }
                    // The outcome arrives later through the LoginView callbacks.
                    loginHelper.loginByPhone(countryCode + phoneNum, checkCode);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the picker returns CITY_REQUEST_CODE as its result code and attaches
        // data.
        if (resultCode == CITY_REQUEST_CODE) {
            if (data != null) {
                String temp = data.getStringExtra("citycode");
                if (!TextUtils.isEmpty(temp)) {
                    // Keeps the "+", as the default "+86" is written: "China+86" becomes "+86".
                    // With no '+', indexOf gives -1 and the whole string follows the "+".
                    int postion = temp.indexOf('+');
                    countryCode = "+" + temp.substring(postion + 1);
                }
                // The view is set even when the extra was empty, and then shows the code that was
                // already selected.
                countryCodeView.setText(countryCode);
                L.log("requestCode:" + requestCode + "   countrycode " + countryCode);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Closes any open loading dialog before the default back handling finishes the activity.
        if (dialogUtils != null && dialogUtils.isShowing()) {
            dialogUtils.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Exceptions are printed and swallowed so that super.onDestroy always runs. A throw skips
        // the remaining steps inside the block.
        try {
            loginHelper.release();
            if (dialogUtils != null) {
                dialogUtils.dismiss();
                dialogUtils.release();
                // Setting this to null lets getDialogUtils and the null checks in the callbacks
                // see that the helper is gone.
                dialogUtils = null;
            }
            MyUtil.cancelCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPageSwitched() {
        // Starts the user session before the home plugin is launched.
        TalkpalApplication.getInstance().initUserSession();
        if (dialogUtils != null) {
            // Navigation runs from the dismiss listener, so it happens only once the loading
            // dialog has closed.
            dialogUtils.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object obj) {
                    launchHomePlugin();
                }
            });
            dialogUtils.dismiss();
        }
    }


    @Override
    public void onLoginSuccess(String result) {
        if (dialogUtils != null) {
            dialogUtils.dismiss();
        }
        // Shows the login-failure text. A result containing 'hostname' is replaced by a fixed
        // cannot-reach-server message; any other result is appended after a colon.
        if (result.contains("hostname")) {
            showToast(getString(R.string.login_fail) + ":连接不到服务器", 1);
        } else {
            showToast(getString(R.string.login_fail) + ":" + result, 1);
        }
    }

    @Override
    public void onLoginEnd() {
        if (dialogUtils != null) {
            dialogUtils.dismiss();
        }
        // Moves focus to the code field and opens the keyboard unless the field is already
        // focused, then confirms that the code was sent.
        if (!checkCodeEdit.isFocused()) {
            checkCodeEdit.requestFocus();
            KeyboardUtils.showKeyboard(this, checkCodeEdit);
        }
        showToast(getResources().getString(R.string.phonenum_verification_send));
    }

    @Override
    public void onLoginError(String result) {
        // Resets the button countdown first, then dismisses loading and reports the error the same
        // way onLoginSuccess does, but under the code-error text.
        MyUtil.resetCountdown();
        if (dialogUtils != null) {
            dialogUtils.dismiss();
        }
        if (result.contains("hostname")) {
            showToast(getString(R.string.code_error) + ":连接不到服务器", 1);
        } else {
            showToast(getString(R.string.code_error) + ":" + result, 1);
        }
    }

    /**
     * load last login data
     */
    public boolean loadCachedLogin() {
        // Returns true when nothing usable is stored, meaning an empty string or a parse result of
        // null, and false after publishing the parsed response; autoLogin reads true as its signal
        // to stop.
        String result = LoginBackPS.getInstance().getLoginData(this);
        if (TextUtils.isEmpty(result)) {
            return true;
        }
        loginResponse = GsonUtil.fromJson(result, LoginResponse.class);
        if (loginResponse != null) {
            // Shared through the application instance as well as through the loginResponse field.
            TalkpalApplication.getInstance().setLoginResponse(loginResponse);
            return false;
        }
        return true;
    }

    /**
     * 检查权限
     */
    void checkPermissions() {
        List<String> permissionList = new ArrayList<String>();

        // Runtime permissions exist only from API 23, so nothing is requested below that level.
        // Only permissions not yet granted are requested, together in one request with code 0.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionList.size() != 0) {
                // toArray fills this array, which is already the exact size of the list.
                String[] permissions = new String[permissionList.size()];
                this.requestPermissions(permissionList.toArray(permissions), 0);
            }

        }
    }

    public void onWechatAuth(boolean success, String msg) {
        // On success, msg is passed to loginByWechatCode as the authorization code. On failure,
        // msg is the reason shown in the toast.
        if (success) {
            getDialogUtils().showLoading("正在获取用户身份信息", true);
            loginHelper.loginByWechatCode(msg);
        } else {
            getDialogUtils().dismiss();
            showToast("微信授权失败：" + msg);
        }
    }

    public void onWechatUserInfo(boolean success, WXFullData data) {
        // Success only changes the loading text; failure dismisses the dialog and shows a toast.
        if (success) {
            getDialogUtils().showLoading("正在验证用户身份信息", true);
        } else {
            getDialogUtils().dismiss();
            showToast("获取用户微信身份信息失败");
        }
    }
}

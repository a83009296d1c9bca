/*
 * Logs in with a phone number and a check code requested for that number, and opens the phone and
 * email registration screens. On creation it requests missing runtime permissions, builds the
 * views, and tries to reuse a login stored through UserInfoPS and LoginBackPS, which jumps
 * straight to MainActivity. Otherwise the user asks for a code and then logs in. Both steps go
 * through a LoginHelper that calls back through the LoginView methods, which drive the
 * SVProgressHUD and, in onPageSwitched, run the application's post-login setup and open
 * MainActivity.
 */
package com.dorvilia.talkpallive.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.presenters.UserInfoPS;
import com.dorvilia.talkpallive.presenters.viewinface.LoginView;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MyUtil;
import com.dorvilia.talkpallive.views.customviews.BaseActivity;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

// 手机验证码登录，并提供手机和邮箱注册入口
public class HostLoginActivity extends BaseActivity  implements View.OnClickListener, LoginView {
    static final int loginRequestCode = 10000;
    static final int permissionRequestCode = 10001;
    private static final String logTag = "HostLoginActivity";
    private final int initialState = 0;
    private LoginHelper loginHelper;
    // ui 组件
    private EditText countryCodeInput;
    private EditText phoneInput;
    private EditText checkCodeInput;
    // 获取验证码的 Button
    private Button requestCodeButton;
    private Button loginButton;
    private String countryCode;
    private String phoneNumber;
    private String checkCode;
    private SVProgressHUD progressHud;
    private LoginResponse loginResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.logWithTag(logTag, "LoginActivity onCreate");
        loginHelper = new LoginHelper(this, this);
        requestRequiredPermissions(); // 6.0才用动态权限

        initViews();
        // The HUD is created before autoLogin because autoLogin shows it when a stored login is
        // found.
        progressHud = new SVProgressHUD(this);
        autoLogin();
    }

    private void autoLogin() {
        // loadSavedLogin returns true when nothing is stored, so a first launch stops here and
        // shows the login form.
        if (loadSavedLogin()) {
            return;
        }

        // A stored response without data is ignored, leaving the user on the form.
        if (loginResponse != null && loginResponse.getData() != null) {
            L.logWithTag(logTag, "LoginActivity onCreate");
            progressHud.showWithStatus(getString(R.string.hostLogin_login));
            // The stored login's token is used again, so the user is not asked for a check code
            // again.
            onPageSwitched();
            TalkpalApplication.getInstance().getNetWorkState();
        }
    }

    private void initViews() {
        setContentView(R.layout.tencent_tls_ui_activity_host_login);
        countryCodeInput = (EditText)findViewById(R.id.selectCountryCode_hostLogin);
        phoneInput = (EditText) findViewById(R.id.phoneNumber_hostLogin);
        checkCodeInput = (EditText) findViewById(R.id.checkCode_hostLogin);
        requestCodeButton = (Button) findViewById(R.id.btn_requireCheckCode_hostLogin);
        loginButton = (Button) findViewById(R.id.btn_hostLogin);

        findViewById(R.id.hostRegisterNewUser).setOnClickListener(this);
        findViewById(R.id.registerEmail).setOnClickListener(this);
        requestCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_requireCheckCode_hostLogin:
                countryCode = countryCodeInput.getText().toString();
                // Keeps what follows the first '+': "+86" gives "86"; with no '+' indexOf is -1,
                // so "86" stays whole.
                countryCode = countryCode.substring(countryCode.indexOf('+') + 1);
                phoneNumber = phoneInput.getText().toString();
                if (!MyUtil.isPhoneNumberValid(countryCode, phoneNumber)) {//手机号和区号不匹配时弹出提示
                    showToast(getString(R.string.hostLogin_iphoneerror));
                    break;
                }

                // Country code and number are joined with no separator, e.g. "86" and
                // "13800000000" give "8613800000000".
                loginHelper.requestVerifyCode(countryCode + phoneNumber);
                // The countdown starts as soon as the request is sent, not when it succeeds;
                // onLoginError stops it.
                MyUtil.startCountdown(requestCodeButton, getString(R.string.hostlogin_get)
                        , getString(R.string.hostlogin_reget), 60, 1);
                break;
            case R.id.btn_hostLogin:
                countryCode = countryCodeInput.getText().toString();
                countryCode = countryCode.substring(countryCode.indexOf('+') + 1);
                // Unlike the code-request branch, the number and code are trimmed here.
                phoneNumber = phoneInput.getText().toString().trim();
                checkCode = checkCodeInput.getText().toString().trim();
                if (!MyUtil.isPhoneNumberValid(countryCode, phoneNumber)) {//手机号和区号不匹配时弹出提示
                    showToast(getString(R.string.hostLogin_iphoneerror));
                    break;
                }

                if (checkCode.length() == 0) {//验证码为空时弹出提示
                    showToast(getString(R.string.phonenum_verification));
                    break;
                }

                // A new HUD replaces the field on each attempt, so onBackPressed and the callbacks
                // act on the one shown for this attempt.
                progressHud = new SVProgressHUD(this);
                progressHud.showWithStatus(getString(R.string.hostLogin_login));
                loginHelper.loginByPhone(countryCode + phoneNumber, checkCode);
                break;
            case R.id.registerEmail:
                Intent emailIntent = new Intent(this, EmailRegisterActivity.class);
                // FORWARD_RESULT passes any result this activity was asked to return on to the
                // registration screen, and finish removes this screen from the back stack.
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(emailIntent);
                finish();
                break;

            case R.id.hostRegisterNewUser:
                Intent phoneIntent = new Intent(this, PhoneRegisterActivity.class);
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(phoneIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the HUD is showing, Back only dismisses it; a second Back leaves the activity.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginHelper.release();
        // Cleared after the helper is released, so any later callback skips its HUD work through
        // the null checks.
        progressHud = null;
    }

    // ui_view implement
    @Override
    public void onPageSwitched() {
        // The HUD may be null if this runs after onDestroy.
        if (progressHud != null) {
            progressHud.dismiss();
        }

        // The application's post-login setup runs before the home page is opened, as on the
        // login screen.
        TalkpalApplication.getInstance().initAfterLogin();
        navigateToMain();
    }

    @Override
    public void onLoginSuccess(String s) {
        if (progressHud != null) {
            // Shows the message from the helper in the HUD's error style.
            progressHud.showErrorWithStatus(s);
        }
    }

    @Override
    public void onLoginEnd() {
        if (progressHud != null) {
            progressHud.dismiss();
        }

        // Dismisses the HUD and shows the phonenum_verification_send string as a toast.
        showToast(getString(R.string.phonenum_verification_send));
    }

    @Override
    public void onLoginError(String s) {
        if (progressHud != null) {
            // The code-request countdown is stopped only when a HUD exists, which holds until
            // onDestroy.
            MyUtil.stopCountdown();
            progressHud.showErrorWithStatus(s);
        }
    }

    /**
     * Returns true when LoginBackPS has nothing stored, and false after parsing the stored
     * LoginResponse and setting it on the application. The user info from UserInfoPS is loaded
     * first and on its own, so it is set on the application even when no login is stored.
     */
    public boolean loadSavedLogin() {
        boolean noSavedLogin;
        String Json = UserInfoPS.getInstance().loadUserInfo(this);
        if (!TextUtils.isEmpty(Json)) {
            UserInfoBean bean = GsonUtil.fromJson(Json, UserInfoBean.class);
            TalkpalApplication.getInstance().setmUserInfoBean(bean);
        }
        String str = LoginBackPS.getInstance().read(this);
        if (TextUtils.isEmpty(str)) {
            noSavedLogin = true;
        } else {
            loginResponse = GsonUtil.fromJson(str, LoginResponse.class);
            TalkpalApplication.getInstance().setmLoginResponse(loginResponse);

            noSavedLogin = false;
        }
        return noSavedLogin;
    }


    private void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    void requestRequiredPermissions() {
        List<String> permissions = new ArrayList<String>();
        // Below Android M permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // Only the missing permissions are requested, in one call with request code 0; if none
            // are missing, no dialog appears.
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        0);
            }
        }

    }
}

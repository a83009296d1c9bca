/*
 * Runs phone-number login: the user picks a country code in CityActivity, asks for a verification
 * code, then submits number and code through LoginHelper, which reports back through the LoginView
 * callbacks implemented here. The number always goes out as one string, the country code followed
 * by the typed digits. On creation, a login response cached by LoginBackPS is parsed, and if one
 * with data is found the form is skipped and onPageSwitched runs at once. One loading dialog is
 * shared by the auto-login and the login button, and onPageSwitched, onLoginSuccess, onLoginEnd
 * and onLoginError dismiss it.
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.presenters.viewinface.LoginView;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.KeyboardUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MyUtil;
import com.dorvilia.talkpallive.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView{
    private static final String TAG = "LoginActivity";
    private EditText phoneEdit,checkCodeEdit;
    private Button requestCodeButton,loginButton;
    /**
     * Read from the inputs only when a button in onClick is pressed; jumpToRegister forwards the
     * values from the last such read.
     */
    private String phoneNum,checkCode;
    private final int state = 0;
    private LoginHelper loginHelper;
    /**
     * Filled by loadCachedLogin; stays null when nothing is stored or the stored JSON parses to
     * null.
     */
    private LoginResponse cachedLoginResponse;
    /**
     * Passed as the request code when opening CityActivity; onActivityResult compares the returned
     * result code with this same value.
     */
    private static final int REQUEST_CODE_CITY = 101;
    /**
     * Joined in front of the typed number for every request, e.g. "+86" and "123456" give
     * "+86123456"; onActivityResult may replace it.
     */
    private String countryCode = "+86";//国际编码默认中国86
    private TextView countryCodeView;

    /**
     * Created in onCreate after initViews and before startAutoLogin, which may show it at once;
     * set to null in onDestroy, hence the null checks in the callbacks.
     */
    DialogUtils loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binds the @OnClick WeChat handler; the other views are looked up by hand in initViews.
        ButterKnife.bind(this);

        L.info(TAG, "LoginActivity onCreate");
        // The helper receives this activity both as its context and as the LoginView it reports
        // to.
        loginHelper = new LoginHelper(this, this);
        checkPermissions();
        initViews();
        loadingDialog=new DialogUtils(this);
        // Runs last because it may show loadingDialog, which must already exist.
        startAutoLogin();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Records a page-view event on every resume, not only the first.
        visitEventsUtils.onEvent(getString(R.string.Viewed_login_page),null);
    }
    /**
     * Wired through the generated ButterKnife binding; it only shows a fixed notice and starts no
     * login.
     */
    @OnClick(R.id.btn_login_wechat) void wechatLogin() {
        showToastAuto("还没有开通");
    }

    /**
     * Skips the form when loadCachedLogin found and parsed a stored response with data: the
     * loading dialog is shown and onPageSwitched is called directly. Without a network it still
     * proceeds and only adds a toast.
     */
    private void startAutoLogin(){
        boolean needLogin = loadCachedLogin();
        if(!needLogin && cachedLoginResponse!=null && cachedLoginResponse.getData()!=null)
        {
            L.info(TAG, "LoginActivity onCreate");
            loadingDialog.showLoadingDialog(getResources().getString(R.string.phonenum_loading), false);
            onPageSwitched();
            if(!NetworkUtils.isNetworkAvailable(this)){
                showToastAuto(getResources().getString(R.string.watchinfo_network));
            }
        }
    }

    private void initViews(){
        countryCodeView=(TextView) findViewById(R.id.login_muncode);
        phoneEdit=(EditText) findViewById(R.id.phoneNumber_hostLogin);
        checkCodeEdit=(EditText) findViewById(R.id.checkCode_hostLogin);
        requestCodeButton =(Button) findViewById(R.id.btn_requireCheckCode_hostLogin);
        loginButton=(Button) findViewById(R.id.btn_hostLogin);
        // Login starts disabled; the phone watcher below turns both buttons on once the field
        // holds any character.
        loginButton.setEnabled(false);
        requestCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        ImageView phoneIV = (ImageView) findViewById(R.id.login_phone_iv);
        int phoneMargin = phoneIV.getMeasuredWidth();
        int codeMargin = requestCodeButton.getMeasuredWidth();
        checkCodeEdit.setPadding(phoneMargin,0,codeMargin,0);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length alone decides, so a single space enables both buttons; the number is
                // validated only on click.
                if(s.length()>0){
                        loginButton.setEnabled(true);
                        requestCodeButton.setEnabled(true);
                }else {
                    loginButton.setEnabled(false);
                    requestCodeButton.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_muncode:
                // The chosen code comes back through onActivityResult.
                startPageForResult(new Intent(this, CityActivity.class), REQUEST_CODE_CITY);
                break;
            case R.id.btn_requireCheckCode_hostLogin:
                phoneNum = phoneEdit.getText().toString();
                L.log("countrycode  " + countryCode);
                // Validation uses the current countryCode with the typed digits; on failure
                // nothing is sent and no countdown starts.
                if(!MyUtil.isValidPhoneNumber(countryCode,phoneNum)){
                    showToastAuto(getResources().getString(R.string.phonenum_errorone));
                }else{
                    loginHelper.requestVerifyCode(countryCode + phoneNum);//请求验证码
                    // The countdown starts right after the request is issued, without waiting for
                    // its reply; onLoginError later calls MyUtil.pauseCountDown.
                    MyUtil.startCountDown(requestCodeButton,
                            getResources().getString(R.string.phonenum_get),
                            getResources().getString(R.string.phonenum_reget),
                            60,1);
                }
                break;
            case  R.id.btn_hostLogin:
                phoneNum = phoneEdit.getText().toString().trim();
                checkCode=checkCodeEdit.getText().toString().trim();
                L.log("countrycode  " + countryCode);
                if(!MyUtil.isValidPhoneNumber(countryCode,phoneNum)){
                    showToastAuto(getResources().getString(R.string.phonenum_errorone));
                }else if(checkCode.length()==0){
                    showToastAuto(getResources().getString(R.string.phonenum_verification));
                } else{
                    // The dialog is shown before the network check, so an offline attempt
                    // dismisses it at once; otherwise it stays until a LoginView callback
                    // dismisses it.
                    loadingDialog.showLoadingDialog(getResources().getString(R.string.phonenum_loading), false);
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        loadingDialog.dismissDialog();
                        showToastAuto(getString(R.string.watchinfo_network_error));
                    } else {
                        loginHelper.loginByPhone(countryCode + phoneNum, checkCode);
                    }
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the result code equals REQUEST_CODE_CITY (101) and an Intent came back;
        // otherwise countryCode keeps its value.
        if (resultCode == REQUEST_CODE_CITY && data != null) {
            String tempcity=data.getStringExtra("citycode");
            if(!TextUtils.isEmpty(tempcity)) {
                // Keeps the text after the first "+" with its "+", as the default "+86" is written,
                // so "Hong Kong+852" becomes "+852". With no "+", indexOf gives -1 and the whole
                // string follows the "+".
                countryCode = "+" + tempcity.substring(tempcity.indexOf('+') + 1);
            }
            // Set even when the extra was empty, in which case the view shows the unchanged code.
            countryCodeView.setText(countryCode);
            L.log("requestCode:"+requestCode+"   countrycode "+countryCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses a visible loading dialog before the default back handling finishes the screen.
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismissDialog();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // All cleanup shares one try, so an exception from loginHelper.release skips the dialog
        // and countdown steps, but super.onDestroy still runs.
        try {
            loginHelper.release();
            if (loadingDialog != null) {
                loadingDialog.dismissDialog();
                loadingDialog.release();
                loadingDialog = null;
            }
            MyUtil.resumeCountDown();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 跳转首页
     */
    @Override
    public void onPageSwitched() {
        // Application-wide setup for the logged-in user runs first; then a 100 ms timer on the io
        // scheduler hands off to the main thread, where launchHomePlugin runs and the dialog
        // closes.
        TalkpalApplication.getInstance().initAfterLogin();
        Observable.timer(100L,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Observable.timer emits a single 0L, cast here to Long to reach onTick.
                        onTick((Long)o);
                    }
                    public void onTick(@NonNull Long aLong) throws Exception {
                        launchHomePlugin();
                        if (loadingDialog != null) loadingDialog.dismissDialog();
                    }
                });
    }


    @Override
    public void onLoginSuccess(String message) {
        if (loadingDialog != null) loadingDialog.dismissDialog();
        // Any message containing "hostname" is replaced by a fixed unreachable-server text; any
        // other message is appended after the localized prefix.
        if (message.contains("hostname")) {
            showToast(getString(R.string.login_fail) + ":连接不到服务器", Toast.LENGTH_LONG);
        } else {
            showToast(getString(R.string.login_fail) + ":" + message, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onLoginEnd() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        // Focus and keyboard move to the code field only if it does not already have focus.
        if(!checkCodeEdit.isFocused()) {
            checkCodeEdit.requestFocus();
            KeyboardUtils.showKeyboard(this,checkCodeEdit);
        }
        showToastAuto(getResources().getString(R.string.phonenum_verification_send));
    }

    @Override
    public void onLoginError(String message) {
        // Calls MyUtil.pauseCountDown, the counterpart of startCountDown in onClick, then applies
        // the same "hostname" check as onLoginSuccess with the code_error prefix.
        MyUtil.pauseCountDown();
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        if (message.contains("hostname")) {
            showToast(getString(R.string.code_error) + ":连接不到服务器", Toast.LENGTH_LONG);
        } else {
            showToast(getString(R.string.code_error) + ":" + message, Toast.LENGTH_LONG);
        }
    }

    /**
     * Returns true while login is still needed: nothing stored, or the JSON parses to null. On
     * success the response is also handed to TalkpalApplication before false is returned.
     */
    public boolean loadCachedLogin() {
        String json = LoginBackPS.getInstance().getLoginInfo(this);
        boolean needLogin = true;
        if (TextUtils.isEmpty(json)) {
            needLogin = true;
        } else {
            cachedLoginResponse = GsonUtil.fromJson(json, LoginResponse.class);
            if (cachedLoginResponse != null) {
                TalkpalApplication.getInstance().setLoginResponse(cachedLoginResponse);
                needLogin = false;
            }
        }
        return needLogin;
    }

    /**
     * Runtime checks exist only from API 23; below that nothing is requested. Only those of the
     * two permissions that are not granted are asked for, in one request with code 0, and no
     * request is made when both are granted.
     */
    void checkPermissions() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissions.size() != 0)
                requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
        }
    }


    @Override
    public void jumpToRegister() {
        // The registration screen gets the full number, e.g. "+86123456", and the last code read,
        // and this screen finishes so that back does not return to it.
        Intent intent = new Intent(this, RegistActivity.class);
        intent.putExtra("phoneNum",countryCode+phoneNum);
        intent.putExtra("pin",checkCode);
        startPage(intent);
        finish();
    }
}

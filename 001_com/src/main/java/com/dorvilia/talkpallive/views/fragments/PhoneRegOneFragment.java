/*
 * First step of phone registration: the user enters a country code and phone number, asks for an
 * SMS check code, and then submits the code for verification. Clicks go to RegisterHelper, and its
 * results come back through the RegisterView callbacks. On verification success, the phone number
 * and code are stored on PhoneRegisterActivity and a RegisterActivityEvent with 1 is posted. The
 * progress HUD lives on the activity, is created lazily and is shared with the callbacks.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.RegisterActivityEvent;
import com.dorvilia.talkpallive.presenters.RegisterHelper;
import com.dorvilia.talkpallive.presenters.viewinface.RegisterView;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MyUtil;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.views.PhoneRegisterActivity;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;
import com.zhy.http.okhttp.OkHttpUtils;

public class PhoneRegOneFragment extends BaseFragment implements View.OnClickListener, RegisterView {
    private PhoneRegisterActivity registerActivity;
    private EditText countryCodeEdit, phoneEdit, checkCodeEdit;
    private Button getCodeButton, submitButton;
    private RegisterHelper registerHelper;
    private String countryCode;
    private String phoneNumber;
    private String checkCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhoneRegisterActivity; the callbacks write the results and the HUD
        // onto it.
        registerActivity = (PhoneRegisterActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup container,
                             Bundle saveInstanceState) {
        View record = aInflater.inflate(R.layout.fragment_phonereg_one, container, false);
        bindViews(record);
        initHelper();
        return record;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.log("onActivityCreated");

    }

    private void initHelper() {
        registerHelper = new RegisterHelper(getActivity(), this);
    }

    private void bindViews(View rootView) {
        countryCodeEdit = (EditText) rootView.findViewById(R.id.selectCountryCode_hostRegister);
        phoneEdit = (EditText) rootView.findViewById(R.id.phoneNumber_hostRegister);
        checkCodeEdit = (EditText) rootView.findViewById(R.id.checkCode_hostRegister);
        getCodeButton = (Button) rootView.findViewById(R.id.btn_requireCheckCode_hostRegister);
        submitButton = (Button) rootView.findViewById(R.id.btn_hostRegister);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_requireCheckCode_hostRegister:
                countryCode = countryCodeEdit.getText().toString();
                // Keeps the text after the first '+', so "+86" becomes "86". Without a '+',
                // indexOf returns -1 and the whole text is kept.
                countryCode = countryCode.substring(countryCode.indexOf('+') + 1);
                phoneNumber = phoneEdit.getText().toString();
                if (!MyUtil.isPhoneNumberValid(countryCode, phoneNumber)) {
                    MyUtil.showMessage(getContext(), "请输入有效的手机号");
                    return;
                }
                // The country code and number are sent joined with no separator, e.g. "86" and
                // "13800000000" become "8613800000000".
                registerHelper.requestCheckCode(countryCode + phoneNumber);
                MyUtil.startCountDown(getCodeButton, "获取验证码", "重新获取", 60, 1);
                break;

            case R.id.btn_hostRegister:
                countryCode = countryCodeEdit.getText().toString();
                countryCode = countryCode.substring(countryCode.indexOf('+') + 1);
                phoneNumber = phoneEdit.getText().toString().trim();
                checkCode = checkCodeEdit.getText().toString().trim();
                if (!MyUtil.isPhoneNumberValid(countryCode, phoneNumber)) {
                    MyUtil.showMessage(getContext(), "请输入有效的手机号");
                    return;
                }
                if (checkCode.length() == 0) {
                    MyUtil.showMessage(getContext(), "请输入验证码");
                    return;
                }
                // The HUD is created on first use and kept on the activity, so onUpdateInfoSuccess
                // and onUpdateInfoFailed can dismiss or reuse it.
                if (registerActivity.progressHud == null)
                    registerActivity.progressHud = new SVProgressHUD(getContext());
                registerActivity.progressHud.showWithStatus("验证中...");
                registerHelper.verifyCheckCode(countryCode + phoneNumber, checkCode);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttp requests tagged with this fragment, then releases the helper.
        OkHttpUtils.getInstance().cancelTag(this);
        registerHelper.release();
    }

    public void onRegisterStarted(String message) {


    }

    @Override
    public void onRegisterSuccess(String message) {
        L.log("注册成功" + message);
        ToastUtil.show("注册成功");

    }

    @Override
    public void onRegisterFailed(String message) {
        L.log("注册失败" + message);
        ToastUtil.show("注册失败");
    }

    public void onVerifyStarted(String message) {

    }

    @Override
    public void onUpdateInfoSuccess(String message) {
        L.log("验证成功" + message);
        // Relies on the HUD created in the submit branch before verifyCheckCode was called.
        registerActivity.progressHud.dismiss();
        ToastUtil.show("验证成功");
        // The activity keeps these values for later steps; the event then asks it to advance.
        registerActivity.setPhoneNumber(countryCode + phoneNumber);
        registerActivity.setCheckCode(checkCode);
        EventManager.post(new RegisterActivityEvent(1));
    }

    @Override
    public void onUpdateInfoFailed(String message) {
        L.log("验证失败" + message);
        registerActivity.progressHud.showErrorWithStatus(message);
    }


    @Override
    public void onTokenSuccess(String message) {
        L.log("获取code成功" + message);
        ToastUtil.show("验证码已发送");
    }

    @Override
    public void onTokenFailed(String message) {
        L.log("获取失败" + message);
        // This path can run before any submit, so the HUD may still need creating.
        if (registerActivity.progressHud == null)
            registerActivity.progressHud = new SVProgressHUD(getContext());
        registerActivity.progressHud.showErrorWithStatus(message);
        // Stops the resend countdown so the user can ask for a code again.
        MyUtil.stopCountDown();
    }

    @Override
    public void onUploadAvatarSuccess(String message) {
    }

    @Override
    public void onUploadAvatarFailed(String message) {
    }
}

/*
 * Completes a new user's profile: name, optional sex and birthday, and a cropped avatar that is
 * chosen after storage and camera permissions are asked for. clickRegister validates the form,
 * shows a progress HUD and calls RegisterHelper.register. onRegisterSuccess then uploads the
 * avatar with a login token. Success or failure of that upload both lead to loginAfterRegister,
 * which can close the HUD and launch the home plugin through onPageSwitched. State shared across
 * these callbacks is held in fields: avatarPath from cropping, sexIndex from the picker, and
 * pendingAvatarUpload after registration.
 */
package com.dorvilia.talkpallive.views;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.PickerViewData;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.presenters.RegisterHelper;
import com.dorvilia.talkpallive.presenters.viewinface.LoginView;
import com.dorvilia.talkpallive.presenters.viewinface.RegisterView;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.utils.KeyboardUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.views.customviews.dialog.OnDismissListener;
import com.dorvilia.talkpallive.views.customviews.newcrop.PicCrop;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册，补全用户信息
 */
public class RegistActivity extends BaseActivity implements LoginView, RegisterView, OnDismissListener, PicCrop.CropHandler {


    @BindView(R.id.reg_username)
    EditText reg_username;
    @BindView(R.id.reg_sex)
    TextView reg_sex;
    @BindView(R.id.reg_birthday)
    TextView reg_birthday;
    @BindView(R.id.regist_iv)
    SimpleDraweeView regist_iv;
    @BindView(R.id.btn_Register)
    Button btn_Register;
    public SVProgressHUD progressHud;
    /**
     * Set just before permissions are requested and read later in openPhotoPicker, because the
     * grant arrives asynchronously.
     */
    private int photoSource; // 0 : 拍照  1 ：相册
    /**
     * Local path of the cropped avatar, set in onCropped; registration is refused while it is
     * empty, and it is what uploadAvatar sends.
     */
    private String avatarPath;
    /**
     * The permission proxy dispatches only this code, so both must match.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;
    /**
     * Read from the application in isLoggedIn or in uploadAvatar; its data supplies the token for
     * the avatar upload.
     */
    private LoginResponse loginResponse;
    /**
     * Set after a successful registration so that later taps on Register only retry the avatar
     * upload instead of registering again.
     */
    private boolean pendingAvatarUpload; //等待头像上传标记
    /**
     * Both come from the launching intent extras phoneNum and pin; if either is empty,
     * clickRegister stops with a toast.
     */
    private String phoneNumber;
    private String pin;
    private LoginHelper loginHelper;
    private OptionsPickerView sexPicker;
    private List<PickerViewData> sexOptions = new ArrayList<>();
    private RegisterHelper registerHelper;
    /**
     * -1 until a sex is picked. 0 and 1 follow the order entries are added in initSexPicker, so -1
     * leaves gender null.
     */
    private int sexIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        // initView touches the bound views, so it must run after ButterKnife.bind.
        initView();
        visitEventsUtils.onEvent(getString(R.string.Viewed_register_page),null);
    }

    /**
     * Creates the register helper and HUD, reads the intent extras, builds the sex picker and arms
     * the name watcher.
     */
    private void initView() {
        registerHelper = new RegisterHelper(this,this);
        progressHud = new SVProgressHUD(this);
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phoneNum");
        pin = intent.getStringExtra("pin");
        initSexPicker();

        reg_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the raw length is checked, so a name of spaces enables the button;
                // clickRegister trims it and then rejects it as empty.
                if (s.length() > 0) {
                    btn_Register.setEnabled(true);
                    Drawable drawable= getResources().getDrawable(R.drawable.login_button_back);
                    btn_Register.setBackground(drawable);
                } else {
                    btn_Register.setEnabled(false);
                    Drawable drawable= getResources().getDrawable(R.drawable.login_button_default);
                    btn_Register.setBackground(drawable);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    // 上传头像
    @OnClick(R.id.regist_iv)
    void  clickregist_iv() {
        // Shows a take-photo or choose-photo dialog; the choice is stored in photoSource before
        // the shared permission request.
        final DialogUtils dialog = new DialogUtils(this);
        dialog.showSelectPhotoDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.getAlertView() != null) {
                    dialog.getAlertView().dismiss();
                }
                switch (view.getId()) {
                    // 拍照
                    case R.id.btn_take_photo:
                        photoSource = 0;
                        requestPhotoPermissions();
                        break;
                    // 从相册里选

                    case R.id.btn_select_photo:
                        photoSource = 1;
                        requestPhotoPermissions();
                        break;
                }
            }
        });
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * 请求拍照权限
     */
    private void requestPhotoPermissions(){
        // Storage read/write and camera are asked for together under one code; the answer returns
        // through onRequestPermissionsResult.
        MPermissions.requestPermissions(this, PERMISSION_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
    }

    // 选择性别
    @OnClick(R.id.reg_sex)
    void  clickreg_sex() {
        KeyboardUtils.hideKeyboard(this);
        // The picker was built in initSexPicker during onCreate.
        sexPicker.show();
    }

    //  生日
    @OnClick(R.id.reg_birthday)
    void  clickreg_birthday() {
        KeyboardUtils.hideKeyboard(this);
        try {
            // Seeds the dialog from the field text, or from today when the field is empty, by
            // formatting as yyyy-MM-dd and splitting on '-'.
            String dateStr = reg_birthday.getText().toString();
            Date date = null;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                /* 解析日期 */
            if (!TextUtils.isEmpty(dateStr)) {
                L.log("初始化date");
                date = format.parse(dateStr);
            }
            // For example, a field of 1995-3-7 parses, formats to 1995-03-07 and splits into 1995,
            // 03 and 07. The dialog then opens at year 1995, month index 2, day 7.
            String dateFormat = format.format(date == null ? new Date() : date);
            String[] date1 = dateFormat.split("-");

            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    try {
                        L.log("year:" + year);
                        L.log("monthOfYear:" + monthOfYear);
                        L.log("dayOfMonth:" + dayOfMonth);
                        // DatePicker months are 0-based, hence the +1. Nothing is zero-padded, so
                        // March 7 is stored as 1995-3-7, which the parse above still accepts.
                        reg_birthday.setText(new StringBuilder().append(year)
                                .append("-").append(monthOfYear + 1).append("-")
                                .append(dayOfMonth));
                    } catch (Exception e) {
                    }
                }
            }, Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2])).show();
        }catch (Exception e){
            // Text that the format cannot parse ends up here, and no dialog opens.
            e.printStackTrace();
        }
    }

    // 注册
    @OnClick(R.id.btn_Register)
    void clickRegister(){
        try {
            // After registration has succeeded, only the avatar upload is repeated.
            if(pendingAvatarUpload){
                uploadAvatar();
            }else{
                String userName = reg_username.getText().toString().trim();
                if (userName.length() == 0) {
                    showToastAuto(getResources().getString(R.string.phone_usernamenull));

                } else {
                    try {
                        int number = userName.getBytes("GBK").length;
                        if(number > (userName.length()*2)){
                            showToastAuto(getResources().getString(R.string.phone_usernamechat));
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Counts UTF-16 units after trimming, so up to 12 are allowed.
                    if(userName.length() > 12){
                        // 输入超过12个字符的报错
                        showToastAuto(getResources().getString(R.string.phone_commit_errorone));
                        return;
                    }
                    // Matches any name whose first character is a digit: 9abc is rejected and a9bc
                    // passes.
                    Pattern pattern = Pattern.compile("^(\\d+)(.*)");
                    Matcher matcher = pattern.matcher(userName);
                    boolean isNum = matcher.matches();
                    if(isNum){
                        //用户名不能以数字开头
                        showToastAuto(getResources().getString(R.string.phone_commit_errortwo));
                        return;
                    }
                    // 头像为空
                    if(TextUtils.isEmpty(avatarPath)){
                        showToastAuto(getResources().getString(R.string.alert_tip_uploadavatar));
                        return;
                    }
                    // 手机号为空
                    if(TextUtils.isEmpty(phoneNumber)){
                        showToastAuto(getResources().getString(R.string.phone_commit_notnum));
                        return;
                    }
                    // 验证码为空
                    if(TextUtils.isEmpty(pin)){
                        showToastAuto(getResources().getString(R.string.phone_commit_errorthree));
                        return;
                    }
                    // Gender stays null when no sex was picked, and birthDate may be empty; both
                    // are passed on as they are, so neither is required.
                    String gender = null;
                    String birthDate = reg_birthday.getText().toString();
                    if(sexIndex==0){
                        gender = "male";//选择男
                    }
                    if(sexIndex==1){
                        gender = "female";//选择女
                    }
                    if(null != progressHud){
                        progressHud.showWithStatus(getResources().getString(R.string.phone_commit));
                    }else {
                        progressHud = new SVProgressHUD(this);
                        progressHud.showWithStatus(getResources().getString(R.string.phone_commit));
                    }
                    // Without network the HUD closes at once and no request is sent; otherwise the
                    // HUD stays until a register callback changes it.
                    if(!NetworkUtils.isNetworkAvailable(this)) {
                        progressHud.dismiss();
                        showToastAuto(getString(R.string.watchinfo_network_error));
                    }else{
                        registerHelper.register(userName,gender,birthDate,phoneNumber,pin);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // While the HUD is showing, Back only closes it and does not leave the screen.
        if(null != progressHud && progressHud.isShowing()){
            progressHud.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTokenSuccess(String data) {
    }

    @Override
    public void onTokenFailed(String data) {
    }

    @Override
    public void onRegisterSuccess(String data) {
        L.log("注册成功" + data);
        L.log("开始上传头像");
        // The upload starts before the flag is set; the flag only changes what later taps on
        // Register do.
        uploadAvatar();
        pendingAvatarUpload = true;
        TalkpalApplication.getInstance().onUserRegistered();
        TalkpalApplication.getInstance().setNewUser(true);
        TalkpalApplication.getInstance().setFirstLogin(true) ;
    }


    @Override
    public void onRegisterFailed(String data) {
        // progressHud exists here because clickRegister creates it before calling register.
        progressHud.showErrorWithStatus(data);
    }


    // -----------------注册回调-----------------------

    @Override
    public void onUploadAvatarSuccess(String data) {
        showToastAuto(getResources().getString(R.string.phone_register_success));
        // Login continues whether the avatar upload succeeded or failed.
        loginAfterRegister();
    }

    @Override
    public void onUploadAvatarFailed(String data) {
        progressHud.showErrorWithStatus(data);
        loginAfterRegister();
    }

    //--------------------登陆接口---------------
    private void loginAfterRegister(){
        // Continues only when isLoggedIn returns false and the stored response carries data;
        // otherwise nothing happens.
        if(isLoggedIn()){
        }else{
            if(null != loginResponse && null != loginResponse.getData()){
                L.log("LoginActivity onCreate");
                if(null == progressHud){
                    progressHud = new SVProgressHUD(this);
                }
                progressHud.showWithStatus(getResources().getString(R.string.phonenum_loading));
                // Kept in a field so onDestroy can release it.
                loginHelper = new LoginHelper(this, this);
                // Closes the HUD and launches the home plugin straight away; the network check
                // after it only adds a toast.
                onPageSwitched();
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToastAuto(getResources().getString(R.string.watchinfo_network));
                }
            }
        }
    }

    public boolean isLoggedIn(){
        // Also refreshes the cached loginResponse, which uploadAvatar then reuses.
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        return (loginResponse == null);
    }


    @Override
    public void onUpdateInfoSuccess(String data) {
    }

    @Override
    public void onUpdateInfoFailed(String data) {
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.log("裁剪图片回调---" + requestCode+"--"+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // PicCrop handles camera, gallery and crop results and reports back through onCropped or
        // onCropError on this activity.
        PicCrop.onActivityResult(requestCode,resultCode,data,this,this);
    }


    @Override
    public void onCropped(Uri uri, int resultCode) {
        // The uri is shown before the null check, but avatarPath changes only for a non-null uri,
        // so an earlier path is kept.
        PhotoUtil.displayUri(regist_iv, uri);
        if(null != uri){
            L.log("url:" + uri.getPath());
            L.log("tag:"+resultCode);
            avatarPath = uri.getPath();
        }
    }

    @Override
    public void onCropError(Intent intent) {
        showToastAuto(getString(R.string.edit_profile_error));
    }

    // 上传头像
    public void uploadAvatar(){
        L.log("获取到图片；" + avatarPath);
        try{
            // With no cropped avatar nothing is sent and only a toast is shown.
            if(avatarPath==null){
                showToastAuto(getString(R.string.mefragment_avatarempty));
            }else{
                if(null == loginResponse){
                    loginResponse = TalkpalApplication.getInstance().getLoginResponse();
                }
                if(null != registerHelper) {
                    // The token comes from the login response's data; if there is no response, the
                    // exception is caught below and only logged.
                    registerHelper.uploadAvatar(avatarPath, loginResponse.getData().getToken());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示头像
    public void showAvatar(String path){
        PhotoUtil.displayImage(regist_iv,path);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions turns the result into a call on RegistActivity$$PermissionProxy, which for
        // code 2 calls openPhotoPicker or onPhotoPermissionDenied.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Requires permission WRITE_EXTERNAL_STORAGE has been granted.
    @PermissionGrant(PERMISSION_REQUEST_CODE)
    public void openPhotoPicker() {
        // photoSource holds 0 or 1 when set by the photo dialog, so at most one of the two
        // branches runs.
        if (photoSource == 0) {
            PicCrop.takePhoto(this);
        }
        if (photoSource == 1) {
            PicCrop.pickImage(this);
        }
    }

    @PermissionDenied(PERMISSION_REQUEST_CODE)
    public void onPhotoPermissionDenied() {
        showToastAuto(getString(R.string.regist_permissionphoto));
    }

    @Override
    public void onDestroy() {
        // Helpers are released and nulled, and a visible HUD is closed without delay, before the
        // base class is destroyed.
        if (null != registerHelper) {
            registerHelper.release();
            registerHelper = null;
        }
        if (null != loginHelper) {
            loginHelper.release();
            loginHelper = null;
        }
        if (progressHud != null) {
            if (progressHud.isShowing()) {
                progressHud.dismissImmediately();
            }
            progressHud = null;
        }
        if (alertView != null) {
            alertView.dismiss();
            alertView.release();
            alertView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onPageSwitched() {
        // Called from loginAfterRegister; launchHomePlugin comes from the base class.
        if (progressHud != null) {
            progressHud.dismiss();
        }
        launchHomePlugin();
    }

    @Override
    public void onLoginSuccess(String s) {
        if (progressHud != null) {
            progressHud.showErrorWithStatus(s);
        }
    }

    @Override
    public void onLoginEnd() {
    }

    @Override
    public void onLoginError(String s) {

    }

    /**
     * 初始化性别选择器
     */
    private void initSexPicker(){
        // The order matters: index 0 is male and 1 is female, matching sexIndex and the gender
        // mapping in clickRegister.
        sexOptions.add(new PickerViewData(getString(R.string.regist_sex_male)));
        sexOptions.add(new PickerViewData(getString(R.string.regist_sex_female)));
        sexPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes sexOptions, so it is 0 or 1.
                sexIndex = options1;
                String tx = sexOptions.get(options1).getPickerViewText();
                reg_sex.setText(tx);
            }
        }).setLayoutRes(R.layout.layout_pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout supplies its own buttons: finish must call returnData to
                // trigger onOptionsSelect, and cancel only dismisses the picker.
                final TextView finishView = (TextView) v.findViewById(R.id.tv_finish);
                TextView cancelView = (TextView) v.findViewById(R.id.iv_cancel);
                finishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sexPicker.returnData(finishView);
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sexPicker.dismiss();
                    }
                });
            }
        }).isDialog(false).build();
        sexPicker.setPicker(sexOptions);
    }


}

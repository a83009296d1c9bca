/*
 * Edit screen for the user's name. It pre-fills the stored username, enables saving only while the
 * field has text, and on save validates the trimmed name and sends it to the server. On success it
 * writes the returned user into the application's user info and login response, notifies other
 * screens and plugins, and closes. On failure it reports the name as taken. The loading dialog is
 * created lazily and released in onDestroy.
 */
package com.dorvilia.talkpallive.views;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.event.EditActivityEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.ErrorLog;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.KeyboardUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MyUtil;
import com.dorvilia.talkpallive.views.customviews.EditTextWithClearButton;

import java.util.HashMap;
import java.util.Map;

public class ChangeUsernameActivity extends BaseActivity {

    @BindView(R.id.et_input_name)
    EditTextWithClearButton etInputName;
    @BindView(R.id.iv_random)
    ImageView ivRandom;
    @BindView(R.id.btn_save)
    Button btn_save;
    /**
     * Read once in initUsernameInput; saveUsername uses its id for the server update.
     */
    UserInfoBean userInfo;
    DialogUtils dialogUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        initUsernameInput();
    }

    @Override
    public int getStatusBarColor() {
        return this.getResources().getColor(R.color.c2effb);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the field regains focus and the keyboard opens again when the
        // user returns to the screen.
        etInputName.requestFocus();
        KeyboardUtils.showSoftInput(this, etInputName);
    }

    @OnClick({R.id.btn_save, R.id.btn_back, R.id.iv_random})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                saveUsername();
                break;
        }
    }

    /**
     * The watcher is added after setText, so the pre-filled name does not trigger it and the
     * button keeps its layout state until the first edit.
     */
    void initUsernameInput() {
        userInfo = TalkpalApplication.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getData() != null) {
            etInputName.setText(userInfo.getData().getUsername());
        }
        etInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the raw length, so a name made only of spaces enables the button;
                // saveUsername trims it and leaves the rest to checkUsername.
                if (s.length() > 0) {
                    btn_save.setEnabled(true);
                } else {
                    btn_save.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 保存用户名称
     */
    void saveUsername() {
        // Example: "  Ann " becomes "Ann" before it is validated and sent.
        String username = etInputName.getText().toString().trim();
        if (!MyUtil.checkUsername(this, username)) {
            return;
        }
        // Without the cached user there is no id to update, so the method stops with an error
        // toast before the loading dialog appears.
        if (userInfo == null || userInfo.getData() == null) {
            showToast(getString(R.string.pay_wecahrerrorfour));
            return;
        }
        getLoadingDialog().showLoading(getString(R.string.saving), false);
        Map<String, Object> mapData = new HashMap<>();
        // This single entry is the whole map passed with the user's id to updateUserOneInfo.
        mapData.put("user[username]", username);
        L.info("更改用户名测试"+userInfo.getData().getId());
        netServer.updateUserOneInfo(userInfo.getData().getId(), mapData, new BaseCallBackListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                super.onSuccess(userInfoBean);
                L.verbose(GsonUtil.toJson(userInfoBean));
                // A null body or null data still follows the success path: the toast, the event
                // and finish below run, but the cached user is not updated.
                if (userInfoBean != null && userInfoBean.getData() != null) {
                    TalkpalApplication app = TalkpalApplication.getInstance();
                    app.setUserInfo(userInfoBean);
                    LoginResponse responseData = app.getLoginResponse();
                    // The login response holds its own copy of the username, so it is set from the
                    // server's answer to keep both copies matching.
                    if (responseData.getData() != null) {
                        LoginResponse.DataEntity data = responseData.getData();
                        data.setUsername(userInfoBean.getData().getUsername());
                        responseData.setData(data);
                    }
                    app.setLoginResponse(responseData);
                }
                getLoadingDialog().dismiss();
                showToast(getResources().getString(R.string.save_success));
                // Posts an EditActivityEvent with 2 and null, then notifies plugins with this
                // activity, before the screen closes.
                EventManager.post(new EditActivityEvent(2, null));
                PluginNotice.getInstance().notifyPlugins(ChangeUsernameActivity.this);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                L.error(e == null ? "error is null" : e.getMessage() + " \nother = " + e.getLocalizedMessage());
                getLoadingDialog().dismiss();
                L.info("修改失败"+e.getMessage());
                L.info("修改失败"+ErrorLog.parse(e.getMessage()));
                L.verbose(GsonUtil.toJson(e));
                // Every error, whatever its cause, ends with the same username-exists message once
                // the loading dialog is closed.
                showToast(getString(R.string.usernameexists));
            }
        });

    }

    /**
     * Builds the DialogUtils on first use and returns the same object afterwards until onDestroy
     * clears it.
     */
    DialogUtils getLoadingDialog() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        return dialogUtils;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses before destroying; setting the field to null lets a later getLoadingDialog
        // build a new dialog.
        if (dialogUtils != null) {
            dialogUtils.dismiss();
            dialogUtils.destroy();
            dialogUtils = null;
        }
    }
}

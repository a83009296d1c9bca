/*
 * Lets the user edit a username and saves it with an authenticated PUT. start launches the screen
 * and passes the current text through the static originalText field; onCreate puts it in the box,
 * and onStop clears it together with maxLength. The save button checks the input in a fixed order,
 * then calls submitUsername, which sends the request with the stored login token. On success it
 * updates the cached login response and user info in the application and in their persisted
 * copies, then posts events and notifies plugins.
 */
package com.dorvilia.talkpallive.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EditActivityEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MeFragmentEvent;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.presenters.UserInfoPS;
import com.dorvilia.talkpallive.homeplugin.utils.ErrorLog;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.BaseActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditActivity extends BaseActivity {

    /**
     * Taken from the application, or parsed from the saved login JSON when the application has
     * none.
     */
    private LoginResponse loginResponse;
    EditText input;
    String newUsername = "";
    /**
     * Zero means no length limit; onStop resets it to zero.
     */
    private static int maxLength;
    static String originalText;

    /**
     * 带标题的界面启动函数
     *
     * @param context      句柄
     * @param titleId      标题
     * @param defaultText  默认内容
     * @param requestCode  请求码
     */
    public static void start(Activity context, String titleId, String defaultText, int requestCode) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("title", titleId); //输入框上方标题
        context.startActivityForResult(intent, requestCode);

        // The default text travels through a static field, not the intent. It is set right after
        // launching because the new screen's onCreate runs later.
        EditActivity.originalText = defaultText;
    }

    final void closeScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        input = (EditText) findViewById(R.id.editContent);
        // With no default text the box starts empty; otherwise the cursor is placed after the last
        // character.
        if (EditActivity.originalText != null) {
            input.setText(EditActivity.originalText);
            input.setSelection(EditActivity.originalText.length());
        }
        if (EditActivity.maxLength != 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(EditActivity.maxLength)};
            input.setFilters(filters);
        }
        //设置标题
        TemplateTitle title = ((TemplateTitle) findViewById(R.id.ttHead));

        //右侧button
        title.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View value) {
                // Checks run in this order, and the first failure shows its toast and stops:
                // unchanged after trimming, empty, GBK byte length, over 20 chars, leading digit.
                newUsername = input.getText().toString();
                // The comparison trims both sides, so adding spaces around the old name still
                // counts as unchanged. It also runs before the empty check, so an all-space
                // original with an empty input reports unchanged.
                if (EditActivity.originalText != null && newUsername.trim().equals(EditActivity.originalText.trim())) {
                    String nameError = EditActivity.this.getResources().getString(R.string.edit_usernotchange);
                    showToast(nameError);
                    return;
                }
                if (newUsername.length() == 0) {
                    String nameError = EditActivity.this.getResources().getString(R.string.edit_userempty);
                    showToast(nameError);
                    return;
                }
                try {
                    // An encoding failure is only printed, and the remaining checks still run.
                    if ((newUsername.getBytes("GBK")).length > 2 * newUsername.length()) {
                        String nameError = EditActivity.this.getResources().getString(R.string.edit_usernotchat);
                        showToast(nameError);
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The limit counts UTF-16 chars: 20 letters pass, 21 fail.
                if (newUsername.length() > 20) {
                    String nameError = EditActivity.this.getResources().getString(R.string.edit_user_long);
                    showToast(nameError);
                    return;
                }
                // The pattern matches any name that begins with one or more digits, so "9abc" is
                // rejected and "abc9" passes.
                String numReg = "^(\\d+)(.*)";
                Pattern pNumReg = Pattern.compile(numReg);
                Matcher mNumReg = pNumReg.matcher(newUsername);
                if (mNumReg.matches()) {
                    String nameError = EditActivity.this.getResources().getString(R.string.edit_user_num);
                    showToast(nameError);
                    return;
                }
                submitUsername();


            }
        });

        //返回button
        title.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View value) {
                closeScreen();
            }
        });
    }

    @Override
    public void onStop() {

        super.onStop();
        // Clearing the statics here stops an old default or limit from leaking into the next
        // launch.
        EditActivity.originalText = null;
        EditActivity.maxLength = 0;
    }

    /**
     * Needs a login response with an id and a token; without one, or with an empty name, it only
     * shows a toast.
     */
    public void submitUsername() {

        loginResponse = TalkpalApplication.getInstance().getmLoginResponse();
        if (loginResponse == null) {
            String jsonString = LoginBackPS.getInstance().getLoginJson(this);
            loginResponse = GsonUtil.fromJson(jsonString, LoginResponse.class);
        }
        if (loginResponse == null) {
            String error = EditActivity.this.getResources().getString(R.string.edit_usererror);
            showToast(error);
            return;
        }
        String username = newUsername;
        if (TextUtils.isEmpty(username)) {
            String error = EditActivity.this.getResources().getString(R.string.edit_userempty);
            showToast(error);
            return;
        }
        // JSONObject.quote escapes quotes and backslashes in the name, so a name containing a
        // quote still yields valid JSON.
        String json = "{ \"user\" : { \"username\":" + JSONObject.quote(username) + " } }";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        // The user id goes in the path and the token in the Authorization header, both taken from
        // the login response.
        OkHttpUtils.put()
                .requestBody(body).url("https://api.service.example/users/" + loginResponse.getData().getId())
                .addHeader("Authorization", "Token token=" + loginResponse.getData().getToken())
                .addHeader("Accept", "application/json; charset=utf-8")
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.debug("error:" + e.getMessage());

                String errorTip = "";
                try {
                    // parseError may throw on an unexpected message; in that case a generic
                    // failure toast replaces the detailed one.
                    errorTip = ErrorLog.parseError(e.getMessage());
                    String changeError = EditActivity.this.getResources().getString(R.string.edit_changeerror);
                    String error = changeError + errorTip;
                    showToast(error);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    String error = EditActivity.this.getResources().getString(R.string.edit_changeerrorone);
                    showToast(error);

                }


            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    L.debug("response:" + response);
                    String errorTip = null;
                    try {
                        // A body that parseError turns into non-empty text is an error: the toast
                        // shows and the success branch is skipped. If parseError throws, errorTip
                        // stays null and the body is handled as a success.
                        errorTip = ErrorLog.parseError(response.toString());
                        String changeError = EditActivity.this.getResources().getString(R.string.edit_changeerror);
                        String error = changeError + errorTip;
                        if (!TextUtils.isEmpty(errorTip)) showToast(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(errorTip)) {
                        String success = EditActivity.this.getResources().getString(R.string.edit_changesuccess);
                        // The success toast is shown before parsing, so a body that does not parse
                        // into UserInfoBean still reports success but updates nothing.
                        showToast(success);
                        UserInfoBean userInfoBeen = GsonUtil.fromJson(response, UserInfoBean.class);
                        LoginResponse loginResponseQ = TalkpalApplication.getInstance().getmLoginResponse();
                        if (loginResponseQ == null) loginResponseQ = loginResponse;
                        if (userInfoBeen == null) return;
                        TalkpalApplication.getInstance().setmUserInfoBean(userInfoBeen);
                        // Only the username is copied into the login response, which is then
                        // written back so the saved login JSON matches the new name.
                        loginResponseQ.getData().setUsername(userInfoBeen.getData().getUsername());
                        String json = GsonUtil.toJson(loginResponseQ);
                        if (!TextUtils.isEmpty(json)) {
                            //修改保存sp的登录返回用户名
                            L.debug("修改了用户名,修改保存sp的登录返回用户名");
                            LoginBackPS.getInstance().saveLoginJson(EditActivity.this, json);
                        }
                        // The raw response body is saved as the user info.
                        UserInfoPS.getInstance().saveUserInfo(EditActivity.this, response.toString());

                        // Both events and the plugin notice come after every stored copy has been
                        // updated.
                        EventManager.post(new MeFragmentEvent(5, null, null));
                        PluginNotice.getInstance().notifyPlugins(EditActivity.this);

                        EventManager.post(new EditActivityEvent(2,null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

/*
 * Sends sign-up, code requests, code checks and avatar uploads to NetServer and reports results to
 * an optional RegisterView. A successful sign-up is parsed into a LoginResponse, stored in
 * TalkpalApplication and cached through LoginBackPS, as a login is. The code request and code
 * check reuse the getCode and talkPhoneLogin calls and only notify the view. The avatar upload
 * sends a multipart form and posts the returned URL as a RegisterActivityEvent. release disposes
 * pending requests and drops the activity.
 */
package com.dorvilia.talkpallive.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.RegisterActivityEvent;
import com.dorvilia.talkpallive.model.CodeBean;
import com.dorvilia.talkpallive.model.FileResponse;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RegisterBean;
import com.dorvilia.talkpallive.model.VerifyBean;
import com.dorvilia.talkpallive.presenters.viewinface.RegisterView;
import com.dorvilia.talkpallive.utils.AppUtils;
import com.dorvilia.talkpallive.homeplugin.utils.ErrorLog;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RegisterHelper extends BasePresenter {
    private static final String TAG = RegisterHelper.class.getSimpleName();

    private NetServer netServer = NetServer.getInstance();
    private Activity activity;
    private RegisterView registerView;
    /**
     * Set only by the two-argument register and read by the five-argument one. It keeps its value
     * afterwards, so a later five-argument call sends the same password.
     */
    private String password;

    public RegisterHelper(Activity activity) {
        this.activity = activity;
    }

    public RegisterHelper(Activity activity, RegisterView registerView) {
        this.activity = activity;
        this.registerView = registerView;
    }

    /**
     * Sign-up by username and password (the older email screen).
     */
    public void register(String userName, String password) {
        // The password has to be stored first because the full overload reads it from the field.
        // Phone, gender, birthday and pin are all sent as null here.
        this.password = password;
        register(userName, null, null, null, null);
    }

    public void register(String userName, String gender, String birth, String phone, String verifyCode) {


        RegisterBean loginBean = new RegisterBean();
        RegisterBean.UserEntity userEntity = new RegisterBean.UserEntity();
        userEntity.setPhone_number(phone);
        userEntity.setPin(verifyCode);
        userEntity.setUsername(userName);
        userEntity.setGender(gender);
        userEntity.setBirthday(birth);
        userEntity.setPassword(password);

        try {
            // If the channel lookup fails, the exception is only printed and the request is still
            // sent without a channel.
            userEntity.setChannel(AppUtils.getChannel(activity));//设置渠道
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginBean.setUser(userEntity);

        L.info("new Gson().toJson(loginBean):" + new Gson().toJson(loginBean));
        // The body is the RegisterBean as JSON with a UTF-8 content type.
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), new Gson().toJson(loginBean));

        BaseCallBackListener listener = new BaseCallBackListener<Object>() {

            @Override
            public void onSuccess(Object data) {
                try {
                    // Serialising and parsing again converts the delivered object into a
                    // LoginResponse, as the login listener does.
                    String temp = GsonUtil.toJson(data);
                    LoginResponse response = GsonUtil.fromJson(temp,
                            LoginResponse.class);

                    if (response != null) {

                        // The in-memory response, the cache write and the view call happen
                        // only when data is present.
                        if (response.getData() != null) {
                            //回调成功之后，初始化s数据
                            TalkpalApplication.getInstance().setLoginResponse(response);
                            /**
                             *  注册成功之后保存缓存
                             */

                            LoginBackPS.getInstance().saveLoginCache(activity,
                                    temp.toString());
                            // This view call is not null-checked. With a null registerView the
                            // exception goes to the catch below, which then does nothing, though
                            // the response is already stored and cached by then.
                            registerView.onRegisterSuccess("");
                        } else if (registerView != null) {
                            // Null inner data and a null response both report the same fixed
                            // failure text.
                            registerView.onRegisterFailed("注册失败");
                        }
                    } else if (registerView != null) {
                        registerView.onRegisterFailed("注册失败");
                    }
                } catch (Exception e) {
                    if (registerView != null) {
                        registerView.onRegisterFailed("注册失败:" + e.getMessage());
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                try {
                    L.error("注册错误" + throwable.getMessage());
                    // A timeout gets a network hint and other errors get the message appended. The
                    // try means a null view ends in a printed stack trace.
                    if (ErrorLog.isSocketTimeout(throwable)) {
                        registerView.onRegisterFailed("注册超时,请查看网络状态");
                    } else {
                        registerView.onRegisterFailed("注册失败：" + throwable.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                L.debug("注册完成");
            }

        };
        netServer.postRegist(body, listener);
    }

    /**
     * Asks the server to text a code to the number; the view hears onTokenSuccess or onTokenFailed.
     */
    public void requestCheckCode(String phone) {
        CodeBean codeBean = new CodeBean();
        codeBean.setPhone_number(phone);
        // Only the outcome matters here; the success data is ignored and the view hears
        // onTokenSuccess or onTokenFailed.
        netServer.getCode(codeBean, new BaseCallBackListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (registerView != null) registerView.onTokenSuccess("");
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (registerView != null) registerView.onTokenFailed(throwable.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Checks the texted code with the server; the view hears onUpdateInfoSuccess or
     * onUpdateInfoFailed.
     */
    public void verifyCheckCode(String phone, String code) {
        VerifyBean verifyBean = new VerifyBean();
        verifyBean.setPhone_number(phone);
        verifyBean.setPin(code);
        // Calls the same endpoint as phone login, but nothing from the reply is stored; the view
        // is only told of success or failure.
        netServer.talkPhoneLogin(verifyBean, new BaseCallBackListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (registerView != null) registerView.onUpdateInfoSuccess("");
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (registerView != null) registerView.onUpdateInfoFailed(throwable.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void uploadAvatar(String filePath, String userId) {

        // Two guards come before any request. An empty userId or a missing file shows a toast and
        // returns. userId is only checked and is not added to the form.
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.show(R.string.upload_userempty);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtil.show(R.string.upload_fileempty);
            return;
        }
        L.info(":" + "地址：" + "https://api.sample-live.example/account/profile_image");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType
                .parse("image/*"), file);
        builder.addFormDataPart("image", file.getName(), fileBody);
        MultipartBody body = builder.build();

        BaseCallBackListener listener = new BaseCallBackListener() {

            @Override
            public void onSuccess(Object data) {
                // The cast relies on NetServer delivering a FileResponse for this call.
                handleResponse((FileResponse) data);
            }

            public void handleResponse(FileResponse data) {
                // A null response or null inner data ends silently, with no event and no view
                // call.
                if (data != null && data.getData() != null) {
                    String uploadImageAdress = data.getData().getUrl();
                    EventManager.post(new RegisterActivityEvent(1,
                            uploadImageAdress));
                    if (registerView != null) {
                        registerView.onUploadAvatarSuccess(activity.getString(R.string.upload_avatarempty));
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                L.error(
                        "上传图片onError:" + throwable.getMessage() + "--");
                // Failures are reported only while activity is set, that is, before release, since
                // the message strings come from it.
                if (activity != null) {
                    String errorMsg = throwable != null ? throwable.getMessage()
                            : activity.getString(R.string.upload_unkonw);
                    if (registerView != null) {
                        registerView
                                .onUploadAvatarFailed(activity.getString(R.string.upload_error) + errorMsg);
                    }

                }
            }

            @Override
            public void onComplete() {
                L.debug("上传头像完成");
            }

        };
        netServer.putUserProfileImage(body, listener);

    }


    @Override
    public void release() {
        // After release netServer is null, so no request method may run again. activity is null as
        // well, so the avatar error callback skips its report.
        if (netServer != null) {
            netServer.removeDisposable();
            netServer = null;
        }

        activity = null;
    }
}

/*
 * Handles login against NetServer. A phone-and-pin login and a WeChat code login share one
 * listener, which parses the reply into a LoginResponse, stores it in TalkpalApplication and
 * caches it through LoginBackPS. It then fetches the user's profile, which is stored, cached and
 * announced through EventManager events. The class also requests verification codes, but only when
 * its context is a LoginActivity, and posts visit sessions. Each constructor fills only some of
 * the view fields, so callbacks test the views for null or wrap their calls in try/catch. release
 * disposes pending requests and clears every reference.
 */
package com.dorvilia.talkpallive.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.LoginActivityEvent;
import com.dorvilia.talkpallive.event.MeFragmentEvent;
import com.dorvilia.talkpallive.event.MyCoursesActivityEvent;
import com.dorvilia.talkpallive.event.MyWalletActivityEvent;
import com.dorvilia.talkpallive.model.CodeBean;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.VerifyBean;
import com.dorvilia.talkpallive.presenters.viewinface.LoginView;
import com.dorvilia.talkpallive.presenters.viewinface.LogoutView;
import com.dorvilia.talkpallive.homeplugin.utils.ErrorLog;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.views.LoginActivity;

import io.reactivex.annotations.NonNull;

import java.util.Map;

public class LoginHelper extends BasePresenter {

    private static final String TAG = LoginHelper.class.getSimpleName();
    private LoginView loginView;
    private LogoutView logoutView;
    private Context context;
    private int retryCount = -1;
    private NetServer netServer = NetServer.getInstance();

    /**
     * Used by login screens: logoutView stays null, so onResume does nothing for them.
     */
    public LoginHelper(Context context, LoginView loginView) {
        this.context = context;
        this.loginView = loginView;
    }

    /**
     * Used by logout screens: loginView stays null, so the login callbacks skip their view calls
     * or catch the resulting exception.
     */
    public LoginHelper(Context context, LogoutView logoutView) {
        this.context = context;
        this.logoutView = logoutView;
    }

    public LoginHelper(Context context) {
        this.context = context;
    }

    public LoginHelper() {
    }

    /**
     * Ends a logout once the screen has cleared the caches: the logout view leaves its page.
     */
    public void onResume() {
        if (logoutView != null) {
            logoutView.onPageSwitched();
        }
    }

    /**
     * 验证码登录
     *
     * @param phone
     * @param code
     */
    public void loginByPhone(String phone, String code) {
        VerifyBean verifyBean = new VerifyBean();
        verifyBean.setPhone_number(phone);
        verifyBean.setPin(code);
        // Phone login and WeChat login share the same reply handling, so a change to loginListener
        // affects both.
        netServer.talkPhoneLogin(verifyBean, loginListener());
    }

    /**
     * Logs in with the code WeChat returned for the user's authorization; the reply is handled as
     * a phone login's.
     */
    public void loginByWechatCode(String code) {
        netServer.loginByWechatCode(code, loginListener());
    }

    /**
     * Each call builds a new listener that reads this helper's fields when the reply arrives, not
     * when the request is sent. After release it therefore sees a null view and a null context.
     */
    private BaseCallBackListener<Object> loginListener() {
        BaseCallBackListener<Object> listener = new BaseCallBackListener<Object>() {

            @Override
            public void onSuccess(Object data) {
                // Serialising the data and parsing it again turns whatever object NetServer
                // delivers into a LoginResponse.
                String temp = GsonUtil.toJson(data);
                // the response carries the login token, so its content is not logged
                L.debug("登陆 onSuccess");

                LoginResponse response = GsonUtil.fromJson(temp, LoginResponse.class);

                if (response != null) {
                    if (response.getData() != null) {
                        String token = response.getData().getToken();
                        // An empty token posts LoginActivityEvent(1) and returns at once. Nothing
                        // is stored or cached, and no profile fetch follows.
                        if (TextUtils.isEmpty(token)) {
                            EventManager.post(new LoginActivityEvent(1));
                            return;
                        } else {
                            if (loginView != null) {
                                // initAfterLogin (connectNotification) reads the login
                                TalkpalApplication.getInstance().setLoginResponse(response);
                                loginView.onPageSwitched();
                            }
                        }
                    }
                    // Reached either with a non-empty token or with null data. With null data the
                    // response is still stored and cached, but the profile fetch below is skipped.
                    TalkpalApplication.getInstance().setLoginResponse(response);
                    LoginBackPS.getInstance().saveLoginCache(context,
                            GsonUtil.toJson(response));

                    if (response.getData() != null) {
                        // isPost is true, so a successful fetch also broadcasts the profile
                        // events.
                        fetchUserInfo(response.getData().getId(), true);
                    }
                }
            }

            @Override
            public void errorByResult(String errorLog) {
                L.debug("登陆 errorByResult，errorLog = " + errorLog);
                // An empty error text produces no view call at all.
                if (!TextUtils.isEmpty(errorLog) && loginView != null) {
                    loginView.onLoginError(context.getString(R.string.phonenum_error) + ":" + errorLog);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                try {
                    L.error("登录错误\n" + throwable.getMessage());
                    // A timeout gets its own message; any other error shows the phone-number error
                    // text followed by the throwable's message. With a null loginView or context,
                    // the exception is caught and only printed.
                    if (ErrorLog.isSocketTimeout(throwable)) {
                        loginView.onLoginError(context.getString(R.string.logintimeout));
                    } else {
                        loginView.onLoginError(context.getString(R.string.phonenum_error) + "：" + throwable.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        return listener;
    }


    /**
     * Sends a request only when both guards pass. A userId of 0 shows a toast and stops there. The
     * token is taken from the in-memory login, or from the cached JSON when there is none in
     * memory. If it is still empty, a different toast is shown instead of a request. isPost
     * decides whether a successful reply is broadcast.
     */
    public void fetchUserInfo(int userId, boolean isPost) {
        if (userId == 0) {
            ToastUtil.show(context.getString(R.string.pay_wecahrerrorfour));
        } else {
            LoginResponse mLastLoginResponse = TalkpalApplication.getInstance().getLoginResponse();
            if (mLastLoginResponse == null) {
                String loginCache = LoginBackPS.getInstance().getLoginCache(context);
                mLastLoginResponse = GsonUtil.fromJson(loginCache, LoginResponse.class);
            }
            String mCurrentToken = null;
            if (mLastLoginResponse != null && mLastLoginResponse.getData() != null) {
                mCurrentToken = mLastLoginResponse.getData().getToken();
            }
            if (TextUtils.isEmpty(mCurrentToken)) {
                ToastUtil.show(context.getString(R.string.watchinfo_error_two));
            } else {
                netServer.getUserInfo(userId, new BaseCallBackListener() {

                    @Override
                    public void onSuccess(Object data) {
                        // The cast relies on NetServer delivering a UserInfoBean for this call;
                        // any other type throws ClassCastException.
                        UserInfoBean userInfo = (UserInfoBean) data;
                        handleUserInfo(userInfo);
                    }

                    public void handleUserInfo(UserInfoBean userInfo) {
                        if (userInfo != null) {
                            // The profile is stored in memory and in the UserInfoPS cache before
                            // any event is posted.
                            TalkpalApplication.getInstance().setUserInfo(userInfo);
                            UserInfoPS.getInstance().saveUserInfo(context,
                                    GsonUtil.toJson(userInfo));

                            // Five events follow, in this order: MeFragmentEvent 1 with the image
                            // URL and due date, MyWalletActivityEvent 4, MeFragmentEvent 9 and 10,
                            // and MyCoursesActivityEvent 1. userInfo.getData() must be non-null
                            // here, or the first event's arguments throw.
                            if (isPost) {
                                EventManager.post(new MeFragmentEvent(1,
                                        userInfo.getData()
                                                .getProfile_image_url(), userInfo
                                        .getData().getSubscription_due_date()));
                                EventManager.post(new MyWalletActivityEvent(4));
                                EventManager.post(new MeFragmentEvent(9, null));
                                EventManager.post(new MeFragmentEvent(10, null));
                                EventManager.post(new MyCoursesActivityEvent(1));
                            }
                        }
                    }

                    @Override
                    public void errorByResult(String errorLog) {
                        // Toasts appear only while context is set, that is, before release.
                        if (context != null) {
                            ToastUtil.show(errorLog);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (context != null) {
                            ToastUtil.show(context.getString(R.string.login_usererror));
                        }
                    }

                    @Override
                    public void onComplete() {
                        L.debug("获取用户个人信息\ngetUserInfo onComplete");

                    }
                });
            }
        }
    }

    /**
     * When the context is not a LoginActivity, no request is sent and no callback runs.
     */
    public void requestVerifyCode(final String phoneNum) {
        L.debug("准备获取验证码：\n" + "  phoneNum = " + phoneNum);
        CodeBean codeBean = new CodeBean();
        codeBean.setPhone_number(phoneNum);
        if (context instanceof LoginActivity) {
            BaseCallBackListener listener = new BaseCallBackListener() {

                @Override
                public void onSuccess(Object data) {
                    L.debug("获取验证码成功");
                    super.onSuccess(data);
                    if (loginView != null) {
                        loginView.onLoginEnd();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    L.error(e.getMessage());
                    // A throwable with exactly this message ends the request the same way as a
                    // success: the view gets onLoginEnd and no error is shown.
                    if (e!=null && "Null is not a valid element".equals(e.getMessage())) {
                        if (loginView != null) {
                            loginView.onLoginEnd();
                        }
                        return;
                    }
                    try {
                        // The class name is compared as a string, so only SocketTimeoutException
                        // itself matches, not its subclasses.
                        if ("java.net.SocketTimeoutException".equals(e.getClass().getName())) {
                            loginView.onLoginError(context.getString(R.string.code_error_network));
                        } else {
                            loginView.onLoginError(e.getMessage());
                        }
                    } catch (Exception e1) {
                        // Runs only when the view call above threw; it falls back to a generic
                        // code error and checks the view for null first.
                        if (loginView != null) {
                            loginView.onLoginError(context.getString(R.string.code_errorone));
                        }
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onComplete() {
                    L.debug("获取验证码完成");
                }

            };
            netServer.getCode(codeBean, listener);
        }
    }

    /**
     * Sends the parameters through sendVisit. Success and failure are only logged, and no view is
     * told of either.
     */
    public void createSession(Map params) {
        L.info("发送创建会话");

        netServer.sendVisit(params, new BaseCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                L.info("会话创建成功");
                super.onSuccess(data);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                try {
                    L.info("会话创建失败" + e.getMessage());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * After release netServer is null, so no request method may be called on this helper again.
     */
    @Override
    public void release() {
        if (netServer != null) {
            netServer.removeDisposable();
            netServer = null;
        }
        loginView = null;
        logoutView = null;
        context = null;
    }
}

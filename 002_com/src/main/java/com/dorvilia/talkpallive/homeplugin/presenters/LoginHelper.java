/*
 * Presenter that fetches the signed-in user's profile and one-on-one course list through the
 * shared NetServer and spreads the results. Profile data goes into HomeApplication and to the host
 * through HostNotice, course state goes into MySelfInfo's preference file, and both kinds of
 * result raise EventManager events. Each load first rejects a zero user id or a missing login
 * token with a toast, so no request is sent in those cases. release drops the network
 * subscriptions and all references; the error callbacks check context for null to cope with
 * responses that arrive after release, and the load methods must not be called once netServer is
 * null.
 */
package com.dorvilia.talkpallive.homeplugin.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.api.CallBackListener;
import com.dorvilia.talkpallive.homeplugin.api.NetServer;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RetrofitData.RetrofitResult;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.homeplugin.event.EventManager;
import com.dorvilia.talkpallive.homeplugin.event.MainActivityEvent;
import com.dorvilia.talkpallive.homeplugin.event.MeFragmentEvent;
import com.dorvilia.talkpallive.homeplugin.event.OneOnOneFragmentEvent;
import com.dorvilia.talkpallive.homeplugin.presenters.viewinface.LoginView;
import com.dorvilia.talkpallive.homeplugin.presenters.viewinface.LogoutView;
import com.dorvilia.talkpallive.homeplugin.provider.HostNotice;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.dorvilia.talkpallive.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

import java.util.Iterator;
import java.util.List;

public class LoginHelper extends Presenter{
    private static final String logTag = LoginHelper.class.getSimpleName();
    private Context context;
    private NetServer netServer;
    private int cachedUserId = -1;
    private LoginView loginView;
    private LogoutView logoutView;

    public LoginHelper(Context context){
        this.context = context;
        netServer = NetServer.getInstance();
    }

    public LoginHelper(Context context, LoginView loginView){
        this.context = context;
        this.loginView = loginView;
        netServer = NetServer.getInstance();
    }

    public LoginHelper(Context context, LogoutView logoutView){
        this.context = context;
        this.logoutView = logoutView;
        netServer = NetServer.getInstance();
    }

    @Override
    public void release() {
        if (netServer != null){
            netServer.removeDisposable();
            netServer.removeDisposable();
            netServer.removeDisposable();
            netServer = null;
        }
        loginView = null;
        logoutView = null;
        context = null;
    }

    /**
     * postEvents decides whether a successful load also updates the profile screen through events
     * and asks the host to refresh its user info.
     */
    public void loadUserInfo(int userId, final boolean postEvents){
        if (userId == 0) {
            ToastUtil.show(context.getString(R.string.pay_wecahrerrorfour));
            return;
        }

        // getLoginResponse is dereferenced without a check, so a login response must already be
        // stored; a response with no data or an empty token stops here.
        LoginResponse response = HomeApplication.getInstance().getLoginResponse();
        String token = (response.getData() != null)?response.getData().getToken():null;
        if(TextUtils.isEmpty(token)){
            ToastUtil.show(context.getString(R.string.watchinfo_error_two));
            return;
        }
        netServer.getUserInfo(userId, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                handleUserInfo((UserInfoBean) o);
            }

            public void handleUserInfo(UserInfoBean userInfo) {
                // A null body changes nothing; otherwise the profile is cached in the application
                // and sent to the host as JSON before any events.
                if (userInfo != null){
                    HomeApplication.getInstance().setUserInfo(userInfo);
                    HostNotice.getInstance().sendUserInfo(context, GsonUtil.toJson(userInfo));
                    if(postEvents){
                        // Me Fragment
                        EventManager.post(new MeFragmentEvent(1, userInfo.getData().getProfile_image_url(), userInfo.getData().getSubscription_due_date()));
                        EventManager.post(new MeFragmentEvent(9, null));
                        EventManager.post(new MeFragmentEvent(10, null));
                        HostNotice.getInstance().requestUserInfoUpdate(context);
                    }
                }
            }

            @Override
            public void errorByResult(String error) {
                if (context != null){
                    ToastUtil.show(error);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (context != null){
                    ToastUtil.show(context.getString(R.string.login_usererror));
                }
            }

            @Override
            public void onComplete() {
                L.debug("获取用户个人信息\ngetUserInfo onComplete");
            }
        });


    }



    /**
     * Loads the user's one-on-one courses and records whether any exist, with the same zero-id and
     * token guards as loadUserInfo.
     */
    public void loadOneOnOneCourses(int userId){
        if(userId == 0){
            ToastUtil.show(context.getString(R.string.pay_wecahrerrorfour));
            return;
        }
        L.info("从网络获取一对一标志 user id = " + userId);

        LoginResponse response = HomeApplication.getInstance().getLoginResponse();
        String token = (response.getData() != null)?response.getData().getToken():null;
        if(TextUtils.isEmpty(token)){
            ToastUtil.show(context.getString(R.string.watchinfo_error_two));
            return;
        }
        netServer.getOneOnOneCourses(userId, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                handleCourses((RetrofitResult) o);
            }

            public void handleCourses(RetrofitResult<List<CoursesEntity>> result) {
                if(result != null){
                    L.debugWithTag("TalkPal", GsonUtil.toJson(result));
                    List<CoursesEntity> courses = result.getData();
                    if(courses != null && courses.size() > 0){
                        // After the loop, id holds the last course's id, which is what gets saved
                        // and sent; courses with ids 12 and 34 save the string "34" with state
                        // true.
                        Iterator iterator = courses.iterator();
                        StringBuffer ids = new StringBuffer();
                        int id = 0;
                        while (iterator.hasNext()){
                            id = ((CoursesEntity)iterator.next()).getId();
                            ids.append(id + ",");
                        }
                        MySelfInfo.getInstance().saveOneOnOne(context, "" + id, true);
                        // Main screen event 6 carries true here and false in resetOneOnOneState,
                        // and the one-on-one screen receives the saved id.
                        EventManager.post(new MainActivityEvent(6, true));
                        EventManager.post(new OneOnOneFragmentEvent(1, id));
                    }else{
                        MySelfInfo.getInstance().clearSettings(context);
                        resetOneOnOneState();
                    }
                }else{
                    MySelfInfo.getInstance().clearSettings(context);
                    resetOneOnOneState();
                }
            }

            @Override
            public void errorByResult(String error) {
                if (context != null){
                    ToastUtil.show(error);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (context != null){
                    ToastUtil.show(context.getString(R.string.login_usererror));
                }
            }

            @Override
            public void onComplete() {
                L.debug("获取一对一信息onComplete");
            }
        });
    }

    /**
     * Clears the whole preference file, not just the one-on-one keys, then posts event 6 with
     * false.
     */
    private void resetOneOnOneState(){
        MySelfInfo.getInstance().clearSettings(context);
        EventManager.post(new MainActivityEvent(6, false));
    }
}

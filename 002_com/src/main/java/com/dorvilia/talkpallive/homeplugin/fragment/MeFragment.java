/*
 * Shows the user's profile page: name, gender icon, points, avatar, version, and red dots for
 * upgrades and unfinished orders, read from HomeApplication's cached login, user info and orders.
 * onCreateView binds the views, creates a LoginHelper and fills everything through loadUserData.
 * The update methods are public so MeFragmentEvent can later refresh single parts from the bus.
 * Clicks open activities by class name, either through MainActivity.startPluginActivity or the
 * host's web activity.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qihoo360.replugin.RePlugin;
import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.homeplugin.MainActivity;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.activity.MessageActivity;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;
import com.dorvilia.talkpallive.views.customviews.LineControllerView;
import com.dorvilia.talkpallive.views.customviews.scroll.OverScrollLayout;
import com.dorvilia.talkpallive.homeplugin.event.EventManager;
import com.dorvilia.talkpallive.homeplugin.event.MainActivityEvent;
import com.dorvilia.talkpallive.homeplugin.presenters.LoginHelper;
import com.dorvilia.talkpallive.homeplugin.provider.HostNotice;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.dorvilia.talkpallive.homeplugin.utils.PhotoUtil;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * 用户主页
 */
public class MeFragment extends BaseFragment {

    @BindView(R.id.profile_avatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.profile_name)
    TextView mProfileName;
    @BindView(R.id.feedback)
    LineControllerView feedback;
    @BindView(R.id.myAbout)
    LineControllerView myAbout;
    @BindView(R.id.myVersion)
    LineControllerView myVersion;
    @BindView(R.id.myOverScrollLayout)
    OverScrollLayout myOverScrollLayout;
    @BindView(R.id.activityRootView)
    View activityRootView;
    @BindView(R.id.tv_score)
    TextView tv_score;
    private LoginResponse loginResponse;
    private UserInfoBean userInfo;
    private String avatarUrl;
    private MainActivity mainActivity;
    LoginHelper loginHelper;
    @BindView(R.id.myWallet)
    LineControllerView myWallet;
    @BindView(R.id.myOrders)
    LineControllerView myOrders;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be attached to a MainActivity; any other host throws
        // ClassCastException here, and loadUserData and most click handlers rely on this
        // reference.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Views must be bound before loadUserData touches them, and loginHelper must exist first
        // because syncLoginHelper skips its work while it is null.
        ButterKnife.bind(this, view);
        myOverScrollLayout.setBottomOverScrollEnable(false);
        loginHelper = new LoginHelper(mainActivity);
        // Any exception from loadUserData, such as a null login response, is caught so the view is
        // still returned. The steps after the failing one are skipped, and their views keep their
        // layout defaults.
        try {
            loadUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        HostNotice.getInstance().addVisitEvent(getContext(), "19", "");
    }

    private void loadUserData() throws Exception {
        myVersion.setContent("V" + mainActivity.getVersionName());
        loginResponse = HomeApplication.getInstance().getLoginResponse();
        userInfo = HomeApplication.getInstance().getUserInfo();
        // Throws if the login response or its data is null; the catch in onCreateView then stops
        // the rest of this method.
        mProfileName.setText(loginResponse.getData().getUsername());
        updateGender();
        // avatarUrl stays null when no user info is cached, and that null is what goes to
        // PhotoUtil below.
        if (userInfo != null && userInfo.getData() != null) {
            avatarUrl = userInfo.getData().getProfile_image_url();
        }
        updateScore();
        L.logInfo("头像：" + avatarUrl);
        PhotoUtil.displayUrlResized(mAvatar, avatarUrl, 80, 80);
            syncLoginHelper();
            updateOrdersDot();
            updateUpgradeDot();
    }

    @TargetApi(17)
    public void updateGender() {
        L.logInfo("更新性别");
        // Re-reads the cached user info so a refresh after editing uses the latest data.
        userInfo = HomeApplication.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getData() != null) {
            boolean gender = true;
            // Only the exact string "female" selects the girl icon; null, "male" or any other
            // value falls through to the boy icon.
            if ("female".equals(userInfo.getData().getGender())) {
                gender = false;
            }
            L.logInfo("更新性别：" + gender);
            if (gender) {
                mProfileName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.center_boy), null);
            } else {
                mProfileName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.center_girl), null);
            }
        }
    }

    public void updateScore() {
        userInfo = HomeApplication.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getData() != null) {
            // Appending "" makes the argument a String, so points of 120 show as "120"; a bare int
            // passed to setText would be read as a string resource id.
            tv_score.setText(userInfo.getData().getPal_points() + "");
        }
    }

    public void updateName() {
        userInfo = HomeApplication.getInstance().getUserInfo();
        // Leaves the shown name unchanged when no user info is cached, unlike loadUserData, which
        // takes the name from the login response.
        if (userInfo != null && userInfo.getData() != null) {
            mProfileName.setText(userInfo.getData().getUsername());
        }
    }

    public void syncLoginHelper() {
            // Needs both loginHelper from onCreateView and loginResponse from loadUserData. Before
            // either exists, for example when a MeFragmentEvent arrives early, the call does
            // nothing.
            if (loginHelper != null && loginResponse != null && loginResponse.getData() != null) {
                loginHelper.loadUserInfo(loginResponse.getData().getId(), true);
            }
    }

    @OnClick(R.id.needHelp)
    void needHelp() {
        try {
            // Records the visit first, then opens the host's web activity by class name in the
            // host package with FLAG_ACTIVITY_NEW_TASK. Any failure, such as the activity not
            // being found, is caught and printed.
            HostNotice.getInstance().addVisitEvent(getContext(), "69", "");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(RePlugin.getHostContext()
                    .getPackageName(), "com.dorvilia.talkpallive.views.BannerWebActivity"));
            intent.putExtra("url", "http://www.app.example/static/H5/help/level1.html");
            intent.putExtra("title", getString(R.string.need_help));
            intent.putExtra("isShare", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.feedback)
    void feedback() {
        mainActivity.startPluginActivity("com.dorvilia.talkpallive.views.FeedBackActivity");
    }

    @OnClick(R.id.myAbout)
    void myAbout() {
        mainActivity.startPluginActivity("com.dorvilia.talkpallive.views.AboutActivity");
    }

    @OnClick(R.id.myVersion)
    void myVersion() {
        showUpdateNotice();
    }
    private void showUpdateNotice() {
        HostNotice.getInstance().checkAppVersion(mainActivity);
    }
    public void updateUpgradeDot(){
        // The version row gets a red dot whenever Beta.getUpgradeInfo() returns anything non-null.
        UpgradeInfo upgradeInfo =  Beta.getUpgradeInfo();
        myVersion.setShowRedDot(upgradeInfo != null);
    }

    public void updateOrdersDot(){
        UserOrders userOrders = HomeApplication.getInstance().getUserOrders();
        // A null orders object counts as no unfinished order. Either way the same boolean goes to
        // MainActivity as TYPE_SET_BADGE, which MainActivityEvent turns into setMeFlag, so the
        // activity's flag mirrors this row's dot.
        if (userOrders != null && userOrders.isHasUnfinishOrder()){
            myOrders.setShowRedDot(true);
            EventManager.post(new MainActivityEvent(MainActivityEvent.TYPE_SET_BADGE, true));
        }else {
            myOrders.setShowRedDot(false);
            EventManager.post(new MainActivityEvent(MainActivityEvent.TYPE_SET_BADGE, false));
        }
    }

    @OnClick(R.id.buyCourses)
    void buyCourses(){
        mainActivity.startPluginActivity("com.dorvilia.talkpallive.views.MyCoursesActivity");
    }

    @OnClick(R.id.myOrders)
    void myOrders() {
        mainActivity.startPluginActivity("com.dorvilia.talkpallive.views.MyOrdersActivity");
    }

    @OnClick(R.id.toMyPalPoint)
    void toMyPalPoint() {
        try {
            Intent intent = new Intent();
            // Same launch path as needHelp, with the points-rule page and a fixed title, but
            // without a visit event.
            intent.setComponent(new ComponentName(RePlugin.getHostContext()
                    .getPackageName(), "com.dorvilia.talkpallive.views.BannerWebActivity"));
            intent.putExtra("url", "http://www.app.example/static/H5/help/rule.html");
            intent.putExtra("title", "派点规则");
            intent.putExtra("isShare", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.myshare)
    void myshare() {
        mainActivity.startPluginActivity("com.dorvilia.talkpallive.views.ShareActivity");
    }

    @OnClick(R.id.toAskTeacher)
    void toAskTeacher() {
        // Unlike the other entries, this opens an activity of this module directly by class rather
        // than through startPluginActivity.
        mainActivity.startActivity(new Intent(mainActivity, MessageActivity.class));
    }

    @OnClick(R.id.myWallet)
    void clickMyWallet() {
        mainActivity.startPluginActivity("com.dorvilia.talkpallive.views.MyWalletActivity");
    }

    @OnClick(R.id.profile_avatar)
    void profile_avatar() {
        HostNotice.getInstance().addVisitEvent(getContext(), "20", "");
        // Tapping the avatar records its own visit event and then the edit-profile one inside
        // clickEditImg, so one tap records two events.
        clickEditImg();
    }

    @OnClick(R.id.editProfile)
    void clickEditImg() {
        HostNotice.getInstance().addVisitEvent(getContext(), "21", "");
        mainActivity.startPluginActivity("com.dorvilia.talkpallive.views.EditProfileActivity");
    }

    public void updateAvatar(String src,  String thumb) {
        L.logInfo("userInfo.getProfile_image_url()：" + src);
        // Only src is displayed, resized to 80 by 80 like the avatar in loadUserData; thumb is not
        // read here.
        PhotoUtil.displayUrlResized(mAvatar, src, 80, 80);
    }

    @Override
    public void onDestroy() {
        // The helper is released before super.onDestroy, which unregisters the fragment from the
        // bus and drops netServer.
        if (loginHelper != null) {
            loginHelper.release();
        }
        super.onDestroy();
    }
}

/*
 * Runs the profile tab: it fills the name, gender icon, points, avatar, version badge and orders
 * badge from user data held by TalkpalApplication, and its rows open other screens. Changing the
 * avatar takes several steps. The click records camera or album, then storage and camera
 * permissions are requested, and the grant handler launches that picker. onPhotoPicked stores the
 * path and uploads it with the session token, and showAvatar displays a path and fetches user info
 * again. loginHelper is created in onCreateView, serves the refresh and logout paths, and is
 * released with any upload helper in onDestroy.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MainActivityEvent;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;
import com.dorvilia.talkpallive.model.SettingInfo;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.presenters.UploadFileHttp;
import com.dorvilia.talkpallive.presenters.UserInfoPS;
import com.dorvilia.talkpallive.presenters.viewinface.LogoutView;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.views.AboutActivity;
import com.dorvilia.talkpallive.views.BannerWebActivity;
import com.dorvilia.talkpallive.views.EditProfileActivity;
import com.dorvilia.talkpallive.views.FeedBackActivity;
import com.dorvilia.talkpallive.views.MainActivity;
import com.dorvilia.talkpallive.views.MyCoursesActivity;
import com.dorvilia.talkpallive.views.MyOrdersActivity;
import com.dorvilia.talkpallive.views.MyWalletActivity;
import com.dorvilia.talkpallive.views.ShareActivity;
import com.dorvilia.talkpallive.views.customviews.LineControllerView;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.dorvilia.talkpallive.views.customviews.dialog.OnDismissListener;
import com.dorvilia.talkpallive.views.customviews.dialog.OnItemClickListener;
import com.dorvilia.talkpallive.views.customviews.newcrop.CropHelper;
import com.dorvilia.talkpallive.views.customviews.newcrop.PicCrop;
import com.dorvilia.talkpallive.views.customviews.scroll.OverScrollLayout;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

public class MeFragment extends BaseFragment implements LogoutView, OnDismissListener, OnItemClickListener {

    @BindView(R.id.profile_avatar)
    SimpleDraweeView mAvatar;

    @BindView(R.id.profile_name)
    TextView mProfileName;

    @BindView(R.id.edit_title_tv)
    TextView edit_title_tv;

    @BindView(R.id.myAbout)
    LineControllerView myAbout;

    @BindView(R.id.myVersion)
    LineControllerView myVersion;

    @BindView(R.id.feedback)
    LineControllerView feedback;

    @BindView(R.id.activityRootView)
    View activityRootView;

    @BindView(R.id.myshare)    //分享好友
            LineControllerView myshare;

    @BindView(R.id.buyCourses)
    LineControllerView buyCourses;

    @BindView(R.id.myWallet)
    LineControllerView myWallet;

    @BindView(R.id.myOrders)
    LineControllerView myOrders;

    @BindView(R.id.myOverScrollLayout) //不能底部上拉
            OverScrollLayout myOverScrollLayout;

    @BindView(R.id.tv_score) //积分
            TextView tv_score;

    LoginHelper loginHelper;

    /**
     * Host activity, cast in onAttach, so attaching this fragment to any activity other than
     * MainActivity throws ClassCastException. It is used for page launches, toasts, dialogs and
     * the camera picker.
     */
    private MainActivity activity2;
    private UploadFileHttp uploadHttp;

    /**
     * Session snapshot taken in loadUserInfo. Its id and token are read by refreshAvatarCache,
     * uploadAvatar and showAvatar, so those depend on loadUserInfo having reached that point.
     */
    private LoginResponse loginResponse;

    private IWXAPI wxApi;
    /**
     * Last known profile image URL; showAvatar compares an incoming path with it and skips
     * reloading when they are equal.
     */
    private String avatarUrl;
    /**
     * File path from the photo picker, written by onPhotoPicked and read by uploadAvatar.
     */
    private String avatarPath;

    private UserInfoBean userInfo;

    /**
     * Carries the user's picker choice across the asynchronous permission request, so the grant
     * handler knows what to launch; while it is still -1 a grant launches nothing.
     */
    private int photoSource = -1;//-1 未知 0 相机 1 相册
    /**
     * Must equal the value in the PermissionGrant and PermissionDenied annotations below and the
     * code 2 that the permission proxy switches on, or results never reach the handlers.
     */
    private static final int permissionRequestCode = 2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity2 = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding has to come before loadUserInfo, which writes to the bound views.
        ButterKnife.bind(this, view);

        myOverScrollLayout.setBottomOverScrollEnable(false);//不能底部上拉

        // Created before loadUserInfo because refreshAvatarCache, called inside it, skips the
        // fetch when loginHelper is null.
        loginHelper = new LoginHelper(getActivity().getApplicationContext(), this);

        // Any exception from loadUserInfo is printed and swallowed so the view is still returned.
        // An example is a missing login response. Steps after the failing one are skipped, leaving
        // their views unfilled.
        try {
            loadUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadUserInfo() throws Exception {
        myVersion.setContent("V" + activity.getVersionName());

        // No null check: with no login response stored, the next line throws and the rest of this
        // method does not run.
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        userInfo = TalkpalApplication.getInstance().getUserInfo();
        mProfileName.setText(loginResponse.getData().getUsername());

        updateGenderIcon();

        // When user info or its data is missing, avatarUrl keeps its previous value, which is null
        // on first load.
        if (userInfo != null && userInfo.getData() != null)
            avatarUrl = userInfo.getData().getProfile_image_url();

        updateScore();  //积分

        L.log("头像：" + avatarUrl);

        // The stored URL is shown immediately; refreshAvatarCache below then asks loginHelper to
        // fetch current user info for this session.
        PhotoUtil.loadImage(mAvatar, avatarUrl, 80, 80);

        refreshAvatarCache();

        //update Version
        showUpgradeInfo(true);
        // Either sets the orders badge, or, when order data is not loaded yet, posts an event
        // instead.
        updateOrdersRedDot();
    }

    /**
     * TargetApi(17) because setCompoundDrawablesRelativeWithIntrinsicBounds exists only from API
     * 17. The method re-reads user info on every call and leaves the icon unchanged when that data
     * is missing.
     */
    @TargetApi(17)
    public void updateGenderIcon() {
        userInfo = TalkpalApplication.getInstance().getUserInfo();

        if (userInfo == null || userInfo.getData() == null)
            return;

        // Only the exact string "female" picks the girl icon; any other value, including null,
        // picks the boy icon, placed at the end edge of the name.
        boolean boy = (!"female".equals(userInfo.getData().getGender()));

        if (boy) {
            mProfileName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.center_boy), null);
        } else {
            mProfileName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.center_girl), null);
        }
    }

    /**
     * Reads points from the latest user info; when that is absent it returns early and the
     * previous text stays.
     */
    public void updateScore() {
        userInfo = TalkpalApplication.getInstance().getUserInfo();

        if (userInfo == null || userInfo.getData() == null)
            return;

        tv_score.setText(userInfo.getData().getPal_points() + "");
    }

    public void updateOrdersRedDot() {
        UserOrders userOrders = TalkpalApplication.getInstance().getUserOrders();
        // Null means no order data is held. The badge is left as it is, and a MainActivityEvent
        // with code 5 is posted on the shared event bus.
        if (userOrders == null) {
            MainActivityEvent event = new MainActivityEvent(5);
            EventManager.getEventBus().post(event);
        } else if (userOrders != null && userOrders.isHasUnfinishOrder()) {
            myOrders.setShowRedDot(true);
        } else {
            myOrders.setShowRedDot(false);
        }
    }

    /**
     * Takes the name from the user info record, whereas loadUserInfo shows the username from the
     * login response.
     */
    public void refreshUserName() {
        userInfo = TalkpalApplication.getInstance().getUserInfo();

        if (userInfo == null || userInfo.getData() == null)
            return;

        mProfileName.setText(userInfo.getData().getUsername());
    }

    public void refreshAvatarCache() {
        // Fetches user info for the session id only when the helper and session are loaded. It
        // passes true here, while showAvatar passes false.
        if (loginHelper != null && loginResponse != null && loginResponse.getData() != null) {
            loginHelper.fetchUserInfo(loginResponse.getData().getId(), true);
        }
    }

    @OnClick(R.id.btn_help)
    void needHelp() {
        // Opens the help page in the web screen with sharing turned off.
        Intent intent = new Intent(getActivity(), BannerWebActivity.class);
        intent.putExtra("url", "http://live.app.example/uploads/H5/help/level1.html");
        intent.putExtra("title", getString(R.string.need_help));
        intent.putExtra("isShare", false);
        startActivity(intent);
    }

    /**
     * 帮助与反馈
     */
    @OnClick(R.id.feedback)
    void feedback() {
        startActivityFromMain(new Intent(getContext(), FeedBackActivity.class));
    }

    /**
     * 关于
     */
    @OnClick(R.id.myAbout)
    void myAbout() {
        startActivityFromMain(new Intent(getContext(), AboutActivity.class));
    }

    /**
     * 版本
     */
    @OnClick(R.id.myVersion)
    void myVersion() {
        showUpgradeInfo(false);
    }

    /**
     * isAuto is true on load and false when the version row is tapped. Without upgrade info the
     * row's red dot is cleared, and only a tap shows a toast. With upgrade info the dot is set,
     * and a summary of every upgrade field is logged and shown in both cases. Only a tap then
     * calls Beta.checkUpgrade.
     */
    private void showUpgradeInfo(boolean isAuto) {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo == null) {
            if (!isAuto)
                showMessage("无升级信息");

            myVersion.setShowRedDot(false);
        } else {
            myVersion.setShowRedDot(true);
            StringBuilder info = new StringBuilder();
            info.append("id: ").append(upgradeInfo.id).append("\n");
            info.append("标题: ").append(upgradeInfo.title).append("\n");
            info.append("升级说明: ").append(upgradeInfo.newFeature).append("\n");
            info.append("versionCode: ").append(upgradeInfo.versionCode).append("\n");
            info.append("versionName: ").append(upgradeInfo.versionName).append("\n");
            info.append("发布时间: ").append(upgradeInfo.publishTime).append("\n");
            info.append("安装包Md5: ").append(upgradeInfo.apkMd5).append("\n");
            info.append("安装包下载地址: ").append(upgradeInfo.apkUrl).append("\n");
            info.append("安装包大小: ").append(upgradeInfo.fileSize).append("\n");
            info.append("弹窗间隔（ms）: ").append(upgradeInfo.popInterval).append("\n");
            info.append("弹窗次数: ").append(upgradeInfo.popTimes).append("\n");
            info.append("发布类型（0:测试 1:正式）: ").append(upgradeInfo.publishType).append("\n");
            info.append("弹窗类型（1:建议 2:强制 3:手工）: ").append(upgradeInfo.upgradeType).append("\n");
            info.append("图片地址：").append(upgradeInfo.imageUrl);

            L.log("---" + info.toString());
            showMessage("---" + info.toString());

            if (!isAuto)
                Beta.checkUpgrade();
        }
    }

    /**
     * 我的订单
     */
    @OnClick(R.id.myOrders)
    void toMyOrders() {
        Intent intent = new Intent(getActivity(), MyOrdersActivity.class);
        startActivity(intent);
    }

    /**
     * 我的课程
     */
    @OnClick(R.id.buyCourses)
    void buyCourses() {
        Intent intent = new Intent(getContext(), MyCoursesActivity.class);
        startActivityFromMain(intent);
    }

    /**
     * 转发
     */
    @OnClick(R.id.myshare)
    void myshare() {
        Intent intent = new Intent(getContext(), ShareActivity.class);
        startActivityFromMain(intent);
    }

    @OnClick(R.id.myWallet)
    void clickMyWallet() {
        Intent intent = new Intent(getActivity(), MyWalletActivity.class);
        startActivity(intent);
    }

    /**
     * 头像设置
     */
    @OnClick(R.id.profile_avatar)
    void profile_avatar() {
        // Final so the listener below can reach the dialog and dismiss it before acting on the
        // choice.
        final DialogUtils dialogUtils = new DialogUtils(activity2);
        dialogUtils.showSelectPhotoDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the choice dialog before the permission prompt or picker appears. The
                // null check covers a dialog that was never built.
                if (dialogUtils.getAlertView() != null)
                    dialogUtils.getAlertView().dismiss();
                // Any other view id leaves photoSource unchanged and requests nothing.
                switch (v.getId()) {
                    case R.id.btn_take_photo: //拍照
                        photoSource = 0;
                        requestPhotoPermissions();//此处采用了MPermissions这个库
                        break;
                    case R.id.btn_select_photo: //选取图片
                        photoSource = 1;
                        requestPhotoPermissions();
                        break;
                }
            }
        });
    }

    /**
     * 个人信息
     */
    @OnClick(R.id.me_name_des_linear)
    void clickEditImg() {
        startActivityFromMain(new Intent(getContext(), EditProfileActivity.class));
    }

    /**
     * Routes launches through MainActivity.startPage. toMyOrders, clickMyWallet and needHelp call
     * startActivity directly instead.
     */
    private void startActivityFromMain(Intent intent) {
        activity2.startPage(intent);
    }

    public void showMessage2(String message) {
        activity.showToastAuto(message);
    }

    @Override
    public void onLogoutEnd() {
        activity.showToastAuto(activity2.getString(R.string.mefragment_exit));
    }

    @Override
    public void onPageSwitched() {
        // LogoutView callback; closes the host activity.
        getActivity().finish();
    }

    /**
     * 退出登录确认框
     */
    @Override
    public void onDialogItemClick(Object o, int position) {
        L.log("position:" + position);
        if (position == 0) {  //点击退出登录为0
            new SVProgressHUD(activity2).showWithStatus(activity2.getString(R.string.mefragment_nowexit));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SettingInfo.getInstance().clearCache(activity2);
                        SettingInfo.getInstance().writeIsFirstLoginToCache(activity2, true);
                        LoginBackPS.getInstance().clearLoginInfo(activity2);
                        UserInfoPS.getInstance().clearUserInfo(activity2);
                        loginHelper.onResume();
                    } catch (Exception e) {
                        // If any clearing step throws, the remaining steps are skipped and the
                        // host activity is finished.
                        getActivity().finish();
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onResultReceived(Object o) {
        L.log("0：" + o.toString());
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    /**
     * Receives the picked or captured file path; the Uri is not used. The path is stored and the
     * upload starts at once.
     */
    public void onPhotoPicked(String picPath, Uri uri) {
        avatarPath = picPath;
        uploadAvatar();
    }

    public void uploadAvatar() {
        L.log("获取到图片；" + avatarPath);
        try {
            // A null path shows a toast and uploads nothing.
            if (avatarPath == null)
                showMessage(activity2.getString(R.string.mefragment_avatarempty));
            else {
                // A new upload helper is made for each upload, using the session token; only the
                // latest one is kept for release in onDestroy. Without a login response this
                // throws, and the catch prints it.
                uploadHttp = new UploadFileHttp(activity2, loginResponse.getData().getToken());
                uploadHttp.uploadAvatar(avatarPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays a new avatar path. An empty or null path is replaced by a fixed non-empty string,
     * so the equals check cannot hit null, and it also triggers the upload prompt below. A path
     * equal to avatarUrl is not reloaded. User info is then fetched again, with the false flag,
     * whenever the helper and session exist.
     */
    public void showAvatar(String path, String tip) {
        L.log("userInfo.getProfile_image_url()：" + path);
        boolean noAvatar = TextUtils.isEmpty(path);
        if (noAvatar)
            path = "ddd";
        if (!path.equals(avatarUrl)) {
            L.log("显示图片：" + path);
            Uri uri = Uri.parse(path);
            mAvatar.setImageURI(uri);
        }

        if (noAvatar) {
            // Kept on the activity so the dialog's own button handler can dismiss it through that
            // same field.
            activity2.alertView = new AlertView(activity2.getString(R.string.alert_tips),
                    activity2.getString(R.string.alert_tip_uploadavatar),
                    null, new String[]{activity2.getString(R.string.alert_tip_know)},
                    null, getContext(), AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onDialogItemClick(Object o, int position) {
                    activity2.alertView.dismiss();
                }
            });
            activity2.alertView.show();
        }

        //getUserInfo
        if (loginHelper != null && loginResponse != null) {
            L.log("huanc缓存新图片地址");
            loginHelper.fetchUserInfo(loginResponse.getData().getId(), false);
        }
    }

    //请求手机权限
    private void requestPhotoPermissions() {
        // Asks for storage read and write plus camera under one request code, whichever picker was
        // chosen. Results come back through onRequestPermissionsResult.
        MPermissions.requestPermissions(this, permissionRequestCode,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions calls the PermissionGrant or PermissionDenied method for this request code;
        // the base class then receives the result as well.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(permissionRequestCode)
    public void onPhotoPermissionGranted() {
        // Camera capture is started from the MainActivity reference and album picking from
        // getActivity(); while photoSource is -1 neither runs.
        if (photoSource == 0)
            PicCrop.takePhoto(activity2);
        if (photoSource == 1)
            PicCrop.pickImage(getActivity());
    }

    @PermissionDenied(permissionRequestCode)
    public void onPhotoPermissionDenied() {
        activity2.showToastAuto(activity2.getString(R.string.mefragment_permissionphoto));
    }

    @Override
    public void onDestroy() {
        // Releases the login and upload helpers only if they were created, then clears the crop
        // helper's cache, all before the base teardown.
        if (loginHelper != null)
            loginHelper.release();
        if (uploadHttp != null)
            uploadHttp.release();

        CropHelper.clearCache();
        super.onDestroy();
    }
}

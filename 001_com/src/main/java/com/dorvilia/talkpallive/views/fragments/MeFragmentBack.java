/*
 * Shows the signed-in user's profile screen inside MainActivity: name, avatar, app version and
 * rows that open other activities. On view creation it binds views, reads login and user data from
 * the application or from cached JSON, loads the avatar with Picasso and calls
 * LoginHelper.fetchUserInfo. A later showAvatar call reloads the avatar when its URL differs and
 * fetches again. Logout goes through a confirmation AlertView whose callback clears the cache on a
 * worker thread, and the LogoutView callback onPageSwitched finishes the host. Camera and storage
 * permission results arrive through MPermissions and the generated proxy, and onDestroy releases
 * the LoginHelper and upload helper.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.SettingInfo;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.presenters.UploadFileHttp;
import com.dorvilia.talkpallive.presenters.UserInfoPS;
import com.dorvilia.talkpallive.presenters.viewinface.LogoutView;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.views.AboutActivity;
import com.dorvilia.talkpallive.views.EditProfileActivity;
import com.dorvilia.talkpallive.views.FeedBackActivity;
import com.dorvilia.talkpallive.views.MainActivity;
import com.dorvilia.talkpallive.views.MyCoursesActivity;
import com.dorvilia.talkpallive.views.ShareActivity;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.customviews.LineControllerView;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.dorvilia.talkpallive.views.customviews.dialog.OnDismissListener;
import com.dorvilia.talkpallive.views.customviews.dialog.OnItemClickListener;
import com.dorvilia.talkpallive.views.customviews.scroll.OverScrollLayout;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;
import com.dorvilia.talkpallive.views.customviews.newcrop.CropHelper;
import com.dorvilia.talkpallive.views.customviews.newcrop.PicCrop;
import com.squareup.picasso.Picasso;
import com.tencent.TIMManager;
import com.tencent.av.sdk.AVContext;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qalsdk.QALSDKManager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * Serves as the click listener for every registered row, as the LogoutView given to LoginHelper,
 * and as the item-click and dismiss listener of the logout AlertView.
 */
public class MeFragmentBack extends BaseFragment implements View.OnClickListener, LogoutView,OnDismissListener,OnItemClickListener {


    /**
     * These fields are filled by MeFragmentBack_ViewBinding when onCreateView calls
     * ButterKnife.bind, and they are set back to null on unbind.
     */
    @BindView(R.id.profile_avatar)
    CircleImageView mAvatar;
    @BindView(R.id.profile_name)
    TextView mProfileName;
    @BindView(R.id.edit_profile)
    ImageView mEditProfile;
    @BindView(R.id.logout)
    View mBtnLogout;
    @BindView(R.id.myAbout)
    LineControllerView myAbout;
    @BindView(R.id.feedback)
    LineControllerView feedback;
    @BindView(R.id.myVersion)
    LineControllerView myVersion;
    @BindView(R.id.myshare)
    LineControllerView myshare;
    @BindView(R.id.buyCourses)
    LineControllerView buyCourses;
    @BindView(R.id.myOverScrollLayout)
    OverScrollLayout myOverScrollLayout;

    /**
     * Taken from the application singleton, with the JSON cached by LoginBackPS as a fallback; its
     * data supplies the username, the id and the upload token.
     */
    private LoginResponse loginResponse;
    private UserInfoBean userInfo;
    /**
     * Only loadUserData assigns this; showAvatar compares against it to skip reloading an
     * unchanged image and never updates it.
     */
    private String avatarUrl;
    /**
     * Must match the case in MeFragmentBack$$PermissionProxy and the annotations on both
     * permission callbacks.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;
    LoginHelper loginHelper;
    private MainActivity mainActivity;
    private UploadFileHttp uploadFileHttp;
    /**
     * After permission is granted, 0 takes a photo and 1 picks an image; any other value,
     * including the initial -1, does neither.
     */
    private int pickSource = -1;
    private int status = 0;
    /**
     * Holds the latest path from onImageSelected, which uploadImage reads.
     */
    private String imagePath;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException; the reference
        // is used for navigation, the shared alertView and dialogs.
        mainActivity = (MainActivity) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profileframent_layout, parent, false);
        // Binding must come before the listener setup below, because the fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);
        myOverScrollLayout.setBottomOverScrollEnable(false);
        mBtnLogout.setOnClickListener(this);
        mEditProfile.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        myAbout.setOnClickListener(this);
        feedback.setOnClickListener(this);
        myshare.setOnClickListener(this);
        buyCourses.setOnClickListener(this);
        myVersion.setOnClickListener(this);
        // getAppVersionName returns an empty string when the lookup fails, and the row then reads
        // only "V".
        myVersion.setContent("V"+getAppVersionName());
        // Created before loadUserData, because loginToIm runs at the end of loading and does
        // nothing while loginHelper is null.
        loginHelper = new LoginHelper(getActivity().getApplicationContext(),this);
        // Loading failures are only printed, so the view is still returned with whatever was set
        // before the failure.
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
    }

    /**
     * 加载用户信息
     */
    private void loadUserData() throws Exception {
        // The in-memory object is used first; the cached JSON is parsed only when it is null.
        loginResponse = TalkpalApplication.getInstance().getmLoginResponse();
        userInfo = TalkpalApplication.getInstance().getmUserInfoBean();
        if(loginResponse==null){
            loginResponse = GsonUtil.fromJson(LoginBackPS.getInstance().getLoginInfo(getActivity()), LoginResponse.class);
        }
        if(userInfo==null){
            userInfo = GsonUtil.fromJson(UserInfoPS.getInstance().loadUserInfo(getActivity()), UserInfoBean.class);//从缓存中获取用户信息
        }
        // Needs a non-null loginResponse with data; a null at this point throws, which skips the
        // avatar load and the IM login.
        mProfileName.setText(loginResponse.getData().getUsername());
        // Without user info, avatarUrl keeps its previous value.
        if(userInfo!=null) {
            avatarUrl = userInfo.getData().getProfile_image_url() ;
        }
        L.log("头像："+avatarUrl);
        Picasso.with(getActivity())
                .load(avatarUrl).resize(200, 200)
                .placeholder(R.mipmap.loading_read).error(R.mipmap.login_avatar).into(mAvatar);

        loginToIm();
    }

    /**
     *  用户名更改后刷新用户名
     */
    public void refreshUserName(){
        // Rereads only the application's in-memory bean, not the cache; a null bean or null data
        // leaves the name unchanged.
        userInfo = TalkpalApplication.getInstance().getmUserInfoBean();
        if(userInfo!=null&&userInfo.getData()!=null){
            mProfileName.setText(userInfo.getData().getUsername());
        }

    }

    /**
     *  登录im
     */
    public void loginToIm(){
        // Skipped silently when the helper or the login data is missing; passes true, whereas
        // showAvatar passes false.
        if (loginHelper!=null&&loginResponse!=null&&loginResponse.getData()!=null){
            loginHelper.fetchUserInfo(loginResponse.getData().getId(),true);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 页面跳转
     */
    private void startPage(Intent intent){
        // Navigation is delegated to MainActivity rather than started from the fragment.
        mainActivity.startPage(intent);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent receives the click before it is routed by view id.
        VdsAgent.onClick(this, view);
        // Avatar and version rows are registered here but have no case, so tapping them
        // does nothing in this switch.
        switch (view.getId()) {
            case R.id.logout:
                // The alert reports its button taps to this fragment's onAlertItemClick, where
                // position 0 starts logout; it is stored on mainActivity.alertView, which the
                // logout thread dismisses.
                mainActivity.alertView = new AlertView("温馨提示", "确定退出登录？", "取消", new String[]{"确定"}, null, getContext(), AlertView.Style.Alert, this);
                mainActivity.alertView.show();
                break;
            case R.id.buyCourses:
                startPage(new Intent(getContext(), MyCoursesActivity.class));
                break;
            case R.id.myshare:
                startPage(new Intent(getContext(), ShareActivity.class));
                break;
            case R.id.myAbout:
                startPage(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.feedback:
                startPage(new Intent(getContext(), FeedBackActivity.class));
                break;
            case R.id.edit_profile:
                startPage(new Intent(getContext(), EditProfileActivity.class));
                break;
        }
    }

    /**
     * 复制下载链接
     */
    private void copyDownloadLink() {
        try {
            // activity is a field inherited from BaseFragment; any exception here produces the
            // failure toast.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText("http://download.example/download");
            ToastUtil.show("复制成功");
        } catch (Exception e) {
            ToastUtil.show("复制失败");
            e.printStackTrace();
        }
    }
    private PopupWindow sharePopup;
    private View sharePopupView;
    @BindView(R.id.activityRootView)
    View activityRootView;
    private TextView weixinFriendButton;
    private TextView weixinCircleButton;
    private TextView cancelButton;
    /**
     * 开启分享面板
     */
    private void showSharePopup() {
        // A fresh popup view and window are built on every call, so the buttons and listeners
        // belong to the newest instance.
        initSharePopup();
        this.sharePopup = new PopupWindow(this.sharePopupView);
        this.sharePopup.setWidth(-1);
        this.sharePopup.setHeight(-2);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.float_transparent));
        this.sharePopup.setBackgroundDrawable(dw);
        PopupWindow popupWindow = this.sharePopup;
        View rootview = this.activityRootView;
        // A non-null PopupWindow always passes this instanceof test, so the window is shown
        // through VdsAgent.showAtLocation.
        if(!(popupWindow instanceof PopupWindow)){
            popupWindow.showAtLocation(rootview, 17, 0, 0);
        } else {
            VdsAgent.showAtLocation(popupWindow,rootview, 17, 0, 0);
        }
        this.sharePopup.setFocusable(true);
    }

    /**
     * 初始化分享面板
     */
    private void initSharePopup() {
        BaseActivity activity = this.activity;
        BaseActivity current = this.activity;
        // The inflated root is kept in sharePopupView, which showSharePopup wraps in a
        // PopupWindow.
        this.sharePopupView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_share_popu, (ViewGroup)null, true);
        this.weixinFriendButton = (TextView)this.sharePopupView.findViewById(R.id.weixin_firend);
        this.weixinCircleButton = (TextView)this.sharePopupView.findViewById(R.id.weixin_circle);
        this.weixinFriendButton.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The values 0 and 1 go straight to shareToWeixin, where they become the request
                // scene.
                shareToWeixin(0);
            }
        });
        this.weixinCircleButton.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                shareToWeixin(1);
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissSharePopup();
            }
        });
    }

    void dismissSharePopup() {
        // Dismisses only a showing popup; sharePopup must already exist, since only showSharePopup
        // creates it.
        if(this.sharePopup.isShowing()) {
            this.sharePopup.dismiss();
        }

    }
    private IWXAPI wxApi;
    /**
     * 微信分享
     * @param shareTo0Friend1Circle0 0 分享给好友，1 分享到朋友圈
     */
    private void shareToWeixin(int shareTo0Friend1Circle0) {
        // A new API object is created and registered on every share.
        this.wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webPage;
        // When WeChat is not installed, only a tip toast appears: nothing is sent and no analytics
        // event is logged.
        if (!wxApi.isWXAppInstalled()){
            Toast toast = Toast.makeText(getActivity(), R.string.wechar_tip, Toast.LENGTH_SHORT); if (!(toast instanceof Toast)){ toast.show(); } else { VdsAgent.showToast((Toast) toast); }
        }else {
            webPage = new WXWebpageObject();
            webPage.webpageUrl = "http://download.example/download";
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = mainActivity.getString(R.string.wachar_title);
            msg.description = mainActivity.getString(R.string.wechar_description);
            // For scene 1 the title is replaced by a prefix plus the description text, and the
            // description itself is unchanged.
            if(shareTo0Friend1Circle0 == 1) {
                msg.title = "示例应用——" + mainActivity.getString(R.string.wechar_description);
            }
            Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.mipmap.wecharicon);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = shareTo0Friend1Circle0;
            wxApi.sendReq(req);
            // The analytics map labels 0 with the friend string and every other value with the
            // circle string.
            HashMap<String, String> map = new HashMap();
            map.put("分享", shareTo0Friend1Circle0 == 0?"好友":"朋友圈");
            MobclickAgent.onEvent(TalkpalApplication.getContext(), "share", map);
        }

    }

    /**
     * 显示当前版本号
     */
    private void showVersionDialog() {
        AlertDialog.Builder aboutDialogBuilder = new AlertDialog.Builder(getActivity());
        // Each version appears on its own line, separated by \r\n; the SDK versions come from the
        // static managers of those SDKs.
        aboutDialogBuilder.setMessage("APP : " + getAppVersionName() + "\r\nIM SDK: " + TIMManager.getInstance().getVersion() + "\r\nQAL SDK: " + QALSDKManager.getInstance().getSdkVersion() + "\r\nAV SDK: " + AVContext.getVersion());
        if(!(aboutDialogBuilder instanceof AlertDialog.Builder)) {
            aboutDialogBuilder.show();
        } else {
            VdsAgent.showAlertDialogBuilder(aboutDialogBuilder);
        }

    }

    private String getAppVersionName() {
        PackageManager pm = getActivity().getPackageManager();
        // Stays empty if the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            versionName = pm.getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onPageSwitched() {
        // Called through LogoutView; it finishes the host activity, which closes MainActivity
        // together with this fragment.
        getActivity().finish();

    }

    @Override
    public void onLogoutEnd() {

    }


    @Override
    public void onAlertItemClick(Object o, int position) {
        L.log("position:"+position);
        // Only position 0 does anything; other positions are just logged.
        if(position == 0){
            final SVProgressHUD mSVProgressHUD = new SVProgressHUD(mainActivity);
            mSVProgressHUD.showWithStatus("正在退出");
            // The work runs on a new thread, so this callback returns right after the progress HUD
            // appears; errors inside are only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(mainActivity.alertView!=null){
                            mainActivity.alertView.dismiss();
                        }
                        SettingInfo.getInstance().clearCache(getContext());//清除缓存
                        loginHelper.onResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onAlertDismiss(Object o) {
        // The argument must be non-null, because toString is called on it.
        L.log("0："+o.toString());
    }

    public String getImagePath() {
        return imagePath;
    }
    /**
     * The uri argument is ignored; only the path is kept, and it is uploaded right away.
     */
    public void onImageSelected(String path, Uri uri) {
        imagePath = path;
        uploadImage();
    }

    /**
     * 上传图片到服务器
     */
    public void uploadImage(){
        L.log("获取到图片；"+ imagePath);
        try {
            // A null path shows an error message instead of uploading.
            if(imagePath==null){
                showMessage("图片地址为空，上传失败");
            } else {
                // Each upload creates a new UploadFileHttp with the current token, which replaces
                // the reference that onDestroy releases.
                uploadFileHttp = new UploadFileHttp(mainActivity,loginResponse.getData().getToken());
                uploadFileHttp.uploadAvatar(imagePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示头像
     */
    public void showAvatar(String imageUrl,String info) {
        L.log("userInfo.getProfile_image_url()："+imageUrl);
        // Computed before the substitution below, so the upload prompt still appears when the URL
        // is missing.
        boolean noAvatar = TextUtils.isEmpty(imageUrl);
        if(TextUtils.isEmpty(imageUrl)){
            // Gives the comparison and Picasso a non-empty value; unless avatarUrl is that same
            // string, the comparison below attempts a load.
            imageUrl = "ddd";
        }
        // avatarUrl is the URL from loadUserData, so a changed URL after an upload triggers a
        // load, while the same URL as at startup does not.
        if(!imageUrl.equals(avatarUrl)){//图片有变化时重新显示图片
            L.log("显示图片："+imageUrl);
            Picasso.with(getActivity())
                    .load(imageUrl).resize(200, 200)
                    .placeholder(R.mipmap.loading_read).error(R.mipmap.login_avatar).into(mAvatar);
        }
        if(noAvatar){
            // A single-button prompt whose listener only dismisses it; it also replaces
            // mainActivity.alertView.
            mainActivity.alertView = new AlertView("温馨提示", "请上传头像", null, new String[]{"知道了"}, null, getContext(), AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onAlertItemClick(Object o, int position) {
                    mainActivity.alertView.dismiss();
                }
            });
            mainActivity.alertView.show();
        }
        // Checks loginResponse but not its data, so getData must be non-null here; passes false,
        // whereas loginToIm passes true.
        if(loginHelper!=null&&loginResponse!=null){
            //刷新缓存中的头像地址
            L.log("huanc缓存新图片地址");
            loginHelper.fetchUserInfo(loginResponse.getData().getId(),false);
        }
    }

    private void requestCameraPermissions() {
        // All three permissions are requested under code 2; the result reaches
        // onCameraPermissionGranted or onCameraPermissionDenied through onRequestPermissionsResult
        // and the proxy.
        MPermissions.requestPermissions(this, PERMISSION_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches to the annotated callbacks before the base class handles the
        // result.
        com.zhy.m.permission.MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

     @PermissionGrant(PERMISSION_REQUEST_CODE)
    public void onCameraPermissionGranted() {
        // The branch is chosen by pickSource: 0 uses the host activity to take a photo and 1 picks
        // an image.
        if (pickSource == 0) {
            PicCrop.takePhoto(mainActivity);
        }
        if (pickSource == 1) {
            PicCrop.pickImage(getActivity());
        }
    }


    @PermissionDenied(PERMISSION_REQUEST_CODE)
    public void onCameraPermissionDenied() {
        // Shown for any denial under code 2, whichever of the three permissions was refused.
        Toast toast = Toast.makeText(this.getContext(), "没有授权相机，不能拍照", Toast.LENGTH_SHORT);
        if(!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }

    }
    @Override
    public void onDestroy() {
        // Each helper is released only if it was created, and the crop cache is cleared before the
        // base class tears down.
        if(loginHelper!=null){
            loginHelper.release();
        }
        if(uploadFileHttp!=null){
            uploadFileHttp.release();
        }
        CropHelper.clearCache();
        super.onDestroy();
    }
}

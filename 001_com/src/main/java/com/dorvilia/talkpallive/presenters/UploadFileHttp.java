/*
 * Uploads a local image file as the user's avatar. It checks the user id and that the file exists,
 * then sends the file as a multipart form through NetServer.putUserProfileImage. When a URL comes
 * back, it posts code 1 events carrying that URL as MeFragmentEvent, EditActivityEvent and
 * RegisterActivityEvent. Failures are shown in an SVProgressHUD created for each upload. release
 * drops the activity, the HUD and the NetServer reference, so uploadAvatar must not be called
 * after it.
 */
package com.dorvilia.talkpallive.presenters;

import android.text.TextUtils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.event.EditActivityEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MeFragmentEvent;
import com.dorvilia.talkpallive.event.RegisterActivityEvent;
import com.dorvilia.talkpallive.model.FileResponse;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFileHttp {
    private String token;
    private String userId;
    private SVProgressHUD progressHud;
    private boolean uploading = false;
    BaseActivity activity;
    List<String> pendingFiles = null;
    /**
     * Counts every uploadAvatar call, including ones rejected by the checks below; in this class
     * it is read only by the error log.
     */
    public int uploadCount = 0;
    NetServer netServer = NetServer.getInstance();

    public UploadFileHttp(BaseActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    //上传个人头像
    //pictureUrl 本地文件路径
    public void uploadAvatar(String pictureUrl) {
        uploadCount++;
        // An empty or null userId, or a missing file, only shows a toast; no request is sent and
        // no event is posted.
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.show(R.string.upload_userempty);
        } else {
            File file = new File(pictureUrl);
            if (!file.exists()) {
                ToastUtil.show(R.string.upload_fileempty);
            } else {
                L.debug(":地址：" + "https://api.service.example/account/profile_image");
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                MultipartBody requestBody = builder.build();
                // The field is replaced on each upload and the callbacks read the field, so with
                // overlapping uploads an earlier request's error appears in the newest HUD.
                progressHud = new SVProgressHUD(activity);
                netServer.putUserProfileImage(requestBody, new BaseCallBackListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleFileResponse((FileResponse) o);
                    }

                    @Override
                    public void onBefore(Disposable d) {
                        super.onBefore(d);
                    }

                    public void handleFileResponse(FileResponse bean) {
                        super.onSuccess(bean);
                        // Success needs both the response and its data; otherwise the HUD shows
                        // the empty-avatar message and no event is posted.
                        if (bean != null && bean.getData() != null) {
                            String url = bean.getData().getUrl();
                            EventManager.post(new MeFragmentEvent(1, url, null));
                            EventManager.post(new EditActivityEvent(1, url));
                            EventManager.post(new RegisterActivityEvent(1, url));
                            PluginNotice.getInstance().dismissMessageNotice(activity);
                        } else {
                            progressHud.showErrorWithStatus(activity.getString(R.string.upload_avatarempty));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // The try keeps an exception raised while building or showing the message,
                        // such as after release has cleared activity and progressHud, from leaving
                        // onError; it is only printed.
                        try {
                            if (e != null) {
                                L.error("上传图片onError:" + e.getMessage() + "--" + uploadCount);
                            }
                            // With a null throwable, the localized unknown-error string stands in
                            // for the exception message.
                            String msg = e != null ? e.getMessage() : activity.getString(R.string.upload_unkonw);
                            progressHud.showErrorWithStatus(activity.getString(R.string.upload_error) + msg);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        L.info("上传用户头像 onComplete");
                    }
                });
            }
        }

    }

    public void release() {
        if (netServer != null) {
            netServer.removeDisposable();
            netServer = null;
        }
        activity = null;
        progressHud = null;
    }

}

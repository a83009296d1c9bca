/*
 * Collects a feedback message, a contact string and up to three picked images, shows image
 * previews, and posts the result as a multipart form. The add-image container opens a picker with
 * IMAGE_REQUEST_CODE. onActivityResult stores the returned paths in selectedImages and loads up to
 * three thumbnails. The title bar's more button runs submitFeedback, which checks both text fields
 * and passes the first selected path, or null, to uploadFeedback. uploadFeedback builds the form
 * and hands it to netServer.postFeedBack, whose callback drives the progress HUD and resets the
 * form on success. selectedImages is shared by the picker, the previews and the submit step.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.utils.DeviceUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;
import com.squareup.picasso.Picasso;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedBackActivity extends BaseActivity {

    //选择图片请求码
    private final static int IMAGE_REQUEST_CODE = 2;
    private ArrayList<String> imagePaths = new ArrayList<>();

    @BindView(R.id.feedback_content_et)
    EditText feedback_content_et;           //用户反馈的内容
    @BindView(R.id.feedback_contact)
    EditText feedback_contact;              //用户联系手机或者邮箱
    @BindView(R.id.tt_head)
    TemplateTitle ttHead;                   //头部


    @BindView(R.id.img_one)
    ImageView img_one;
    @BindView(R.id.img_two)
    ImageView img_two;
    @BindView(R.id.img_three)
    ImageView img_three;

    /**
     * Created anew on each upload and nulled in onDestroy; the callbacks check it for null before
     * touching the HUD.
     */
    SVProgressHUD progressHud;

    /**
     * Null until the first successful pick and set back to null after a successful upload, so the
     * next picker opens with nothing preselected.
     */
    private ArrayList<String> selectedImages;
    private LoginResponse loginResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding has to follow setContentView because it looks views up in the inflated layout.
        // setupTitle needs ttHead to be bound already.
        ButterKnife.bind(this);
        // 配置头部
        setupTitle();
        onPageSwitched();

        visitEventsUtils.onEvent("70", null);
    }

    void onPageSwitched() {
    }

    void setupTitle() {
        // The title's return button simply closes the screen.
        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title's more button acts as the submit button.
        ttHead.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交按钮
                visitEventsUtils.onEvent("71", null);
                submitFeedback();
            }
        });
    }


    // 选择要上传的图片
    @OnClick(R.id.add_img_linear)
    void add_img_linear() {
        // The picker allows camera capture and multiple selection, capped at 3 to match the three
        // preview slots.
        Intent intent = new Intent(FeedBackActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        //最多上传图片的数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 3);
        // SINGLE  单选       MULTI 多选
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);

        // 默认选择的图片
        if (selectedImages != null && selectedImages.size() > 0) {
            // Passing the previous selection lets the user adjust it instead of starting over.
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedImages);
        }
        // The picked paths come back in onActivityResult under IMAGE_REQUEST_CODE.
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or a canceled pick, are ignored, so the previous
        // selection and previews stay as they were.
        if (requestCode == IMAGE_REQUEST_CODE) {
            //获取选择器返回的数据
            if (resultCode == RESULT_OK) {
                try {
                    //获取选择器返回的数组
                    selectedImages = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // All three slots are cleared first so a shorter new selection leaves no stale
                    // thumbnails. For example, picking 3 images and then 1 leaves slots two and
                    // three blank.
                    img_one.setImageResource(0);
                    img_two.setImageResource(0);
                    img_three.setImageResource(0);
                    if (selectedImages != null) {
                        // Index i picks the slot: 0 to img_one, 1 to img_two, 2 to img_three. Any
                        // index above 2 matches no branch and gets no preview.
                        for (int i = 0; i < selectedImages.size(); i++) {
                            L.debug(selectedImages.get(i) + "    路径");
                            String imgPath = selectedImages.get(i);
                            // An empty path is skipped, which leaves its slot blank.
                            if (!TextUtils.isEmpty(imgPath)) {
                                File imgFile = new File(imgPath);

                                if (i == 0) {
                                    // Each image is resized to 120 by 120 and center-cropped to
                                    // fill its square preview.
                                    Picasso.with(this).load(imgFile).centerCrop().resize(120, 120).into(img_one);
                                }
                                if (i == 1) {
                                    Picasso.with(this).load(imgFile).centerCrop().resize(120, 120).into(img_two);
                                }
                                if (i == 2) {
                                    Picasso.with(this).load(imgFile).centerCrop().resize(120, 120).into(img_three);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception here, for example from null data on RESULT_OK, is only printed.
                    // The slots may stay cleared.
                    e.printStackTrace();
                }
            }
        }
    }


    // 提交反馈
    private void submitFeedback() {
        //首先检查反馈内容
        if (TextUtils.isEmpty(feedback_content_et.getText().toString())) {
            // Content is checked before contact, so only one toast is shown even when both fields
            // are empty.
            showToastAuto(getString(R.string.feedback_empty));
        }
        //联系方式为空
        else if (TextUtils.isEmpty(feedback_contact.getText().toString())) {
            showToastAuto(getString(R.string.feedback_photo));
        } else {
            // Only the first selected image is uploaded; the others are previewed only. A null
            // path means the form has no image part.
            if (selectedImages != null) {
                if (selectedImages.size() > 0) {
                    uploadFeedback(selectedImages.get(0));
                } else {
                    uploadFeedback((String) null);
                }
            } else {
                uploadFeedback((String) null);
            }
        }
    }


    /**
     * Called only after both text fields have passed the checks in submitFeedback.
     */
    void uploadFeedback(String imgPath) {
        L.debug("开始上传图片");

        try {
            loginResponse = TalkpalApplication.getInstance().getLoginResponse();
            // With a login, appending the id to the empty string turns it into text. Without one,
            // a fixed placeholder string is sent as the user id.
            String userId = "";
            if (loginResponse != null) {
                userId += loginResponse.getData().getId();
            } else {
                userId = "未知用户";
            }

            // The single contact box fills both the email and the phone form fields with the same
            // text.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("feedback[message]", feedback_content_et.getText().toString())
                    .addFormDataPart("feedback[email]", feedback_contact.getText().toString())
                    .addFormDataPart("feedback[phone]", feedback_contact.getText().toString())
                    .addFormDataPart("feedback[version]", getVersionName())
                    .addFormDataPart("feedback[os]", DeviceUtils.getManufacturer())
                    .addFormDataPart("feedback[device]", DeviceUtils.getModel())
                    .addFormDataPart("feedback[user_id]", userId);
            File file;
            //判断内容是否为空
            if (!TextUtils.isEmpty(imgPath)) {
                file = new File(imgPath);
                builder.addFormDataPart("feedback[image]", file != null ? file.getName() : "", RequestBody.create(MediaType.parse("image/*"), file));
            }
            //获取body
            MultipartBody body = builder.build();

            // A new HUD is created for each submission.
            progressHud = new SVProgressHUD(this);
            // 发送上传请求
            netServer = NetServer.getInstance();
            // The HUD is shown in onBefore; then onSuccess or onError replaces it with a result
            // status.
            BaseCallBackListener<Object> callBackListener = new BaseCallBackListener<Object>() {
                @Override
                public void onBefore(Disposable d) {
                    super.onBefore(d);
                    progressHud.showWithStatus(getString(R.string.feedback_commit));
                }

                @Override
                public void onSuccess(Object response) {
                    L.info("上传成功\n" + GsonUtil.toJson(response));
                    if (progressHud != null) {
                        progressHud.showSuccessWithStatus(getString(R.string.feedback_success));
                    }
                    // On success the text, previews and selection are cleared, so pressing submit
                    // again does not resend the same feedback.
                    feedback_content_et.setText("");
                    feedback_contact.setText("");
                    img_one.setImageResource(0);
                    img_two.setImageResource(0);
                    img_three.setImageResource(0);
                    selectedImages = null;
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // On error the inputs and the selection are kept, so the user can retry
                    // without re-entering them.
                    L.error("response error+ " + e.getMessage());
                    if (progressHud != null) {
                        progressHud.showErrorWithStatus(getString(R.string.feedback_error));
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            };
            netServer.postFeedBack(body, callBackListener);
        } catch (Exception e) {
            // A failure while building the request is printed. In that case nothing is sent and no
            // HUD is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A callback that arrives after destroy then skips its HUD update.
        progressHud = null;
    }
}

/*
 * Collects a feedback message, a contact value and an optional picked image, then posts them as
 * one multipart form. The title bar's more button starts submitFeedback, which validates the two
 * text fields and passes the first selected image path, or none, to uploadFeedback. The image
 * picker's result fills selectedImages and the preview views. A successful upload clears the form
 * and selectedImages. NetServer's callbacks drive the progress HUD through the start, success and
 * error states.
 */
package com.dorvilia.talkpallive.homeplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.api.CallBackListener;
import com.dorvilia.talkpallive.homeplugin.api.NetServer;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;
import com.dorvilia.talkpallive.homeplugin.provider.HostNotice;
import com.dorvilia.talkpallive.utils.DeviceUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.homeplugin.utils.L;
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

	@BindView(R.id.feedback_content_et)
	EditText feedback_content_et;
	@BindView(R.id.feedback_contact)
	EditText feedback_contact;
	@BindView(R.id.tt_head)
	TemplateTitle ttHead;
	@BindView(R.id.img_one)
	ImageView img_one;
	@BindView(R.id.img_two)
	ImageView img_two;
	@BindView(R.id.img_three)
	ImageView img_three;
	/**
	 * selectedImages is null until the picker returns and again after a successful upload. Only
	 * its first entry is ever uploaded.
	 */
	private ArrayList<String> selectedImages, imageList = new ArrayList<String>();
	private static final int REQUEST_SELECT_IMAGE = 2;
	SVProgressHUD progressHud;
	private LoginResponse loginResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ButterKnife.bind(this);
		initTitleBar();
		afterNavigate();
		// Records a visit event through HostNotice.
		HostNotice.getInstance()
				.addVisitEvent(this, "70", null);
	}

	/**
	 * BaseActivity's afterNavigate is private, so this is a separate method and does not override
	 * it. jumpTo and the other helpers still call the base version.
	 */
	void afterNavigate() {

	}

	void initTitleBar() {
		ttHead.setReturnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title bar's more button is the submit action. It logs a visit event before
		// validating.
		ttHead.setMoreListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HostNotice.getInstance()
						.addVisitEvent(FeedBackActivity.this, "71", null);
				submitFeedback();
			}
		});
	}

	//点击图片
	@OnClick (R.id.add_img_linear)
	void add_img_linear() {
		// Asks the picker for a single image with a camera option. Any earlier selection is passed
		// back as default_list.
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// whether show camera
		intent.putExtra("show_camera", true);
		// max select image amount
		intent.putExtra("max_select_count", 1);
		// single select mode
		intent.putExtra("select_count_mode", 0);
		if (selectedImages != null && selectedImages.size() > 0) {
			intent.putExtra("default_list", selectedImages);
		}
		startActivityForResult(intent, REQUEST_SELECT_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_SELECT_IMAGE:
				if (resultCode == RESULT_OK) {
					try {
						// All three previews are cleared first, so a smaller new selection leaves
						// no stale thumbnail behind.
						selectedImages = data.getStringArrayListExtra("select_result");
						img_one.setImageResource(0);
						img_two.setImageResource(0);
						img_three.setImageResource(0);

						if (selectedImages != null) {
							for (int i = 0; i < selectedImages.size(); i++) {
								L.logInfo(selectedImages.get(i) + "    路径");
								String img_first = selectedImages.get(i);
								if (!TextUtils.isEmpty(img_first)) {
									File file = new File(img_first);
									// Index 0, 1 and 2 map to img_one, img_two and img_three. Any
									// further paths are logged but not shown. Each preview is
									// center-cropped to 120x120.
									if (i == 0) {
										Picasso.with(this)
												.load(file)
												.centerCrop()
												.resize(120, 120)
												.into(img_one);
									}
									if (i == 1) {
										Picasso.with(this)
												.load(file)
												.centerCrop()
												.resize(120, 120)
												.into(img_two);
									}
									if (i == 2) {
										Picasso.with(this)
												.load(file)
												.centerCrop()
												.resize(120, 120)
												.into(img_three);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

		}
	}

	private void submitFeedback() {
		// Checks run in order, and only the first failure shows a toast: empty content, then empty
		// contact. Only when both are filled does an upload start.
		if (TextUtils.isEmpty(feedback_content_et.getText()
				.toString())) {

			showToast(getString(R.string.feedback_empty));

		} else if (TextUtils.isEmpty(feedback_contact.getText()
				.toString())) {

			showToast(getString(R.string.feedback_photo));

		} else {

			// A null list and an empty list both send the form with no image part.
			if (selectedImages != null) {

				if (selectedImages.size() > 0) {
					uploadFeedback(selectedImages.get(0));
				} else {
					uploadFeedback(null);
				}
			} else {
				uploadFeedback(null);
			}
		}
	}

	void uploadFeedback(String path) {
		L.logInfo("开始上传图片");
		try {
			loginResponse = HomeApplication.getInstance()
					.getLoginResponse();
			// Concatenating onto "" turns the user id into a string. With no login response, a
			// fixed placeholder label is sent instead.
			String uid = "";
			if (loginResponse != null) {
				uid = uid + loginResponse.getData()
						.getId();
			} else {
				uid = "未知用户";
			}
			// The single contact field fills both the email part and the phone part.
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
					.addFormDataPart("feedback[message]", feedback_content_et.getText()
							.toString())
					.addFormDataPart("feedback[email]", feedback_contact.getText()
							.toString())
					.addFormDataPart("feedback[phone]", feedback_contact.getText()
							.toString())
					.addFormDataPart("feedback[version]", this.getVersionName())
					.addFormDataPart("feedback[os]", DeviceUtils.getOsInfo())
					.addFormDataPart("feedback[device]", DeviceUtils.getDeviceInfo())
					.addFormDataPart("feedback[user_id]", uid);
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				builder.addFormDataPart("feedback[image]", file != null ? file.getName() : "",
						RequestBody.create(MediaType.parse("image/*"), file));
			}
			MultipartBody body = builder.build();

			// Each submission builds a new HUD. It is shown in onBefore, when the request is
			// subscribed.
			progressHud = new SVProgressHUD(this);
			netServer = NetServer.getInstance();
			netServer.postFeedBack(body, new CallBackListener<Object>() {
				@Override
				public void onBefore(Disposable d) {
					super.onBefore(d);
					progressHud.showWithStatus(getString(R.string.feedback_commit));
				}

				@Override
				public void onSuccess(Object response) {
					L.logInfoStub("上传成功\n" + GsonUtil.toJson(response));
					// The null check covers callbacks that arrive after onDestroy has cleared
					// progressHud.
					if (progressHud != null) {
						progressHud.showSuccessWithStatus(getString(R.string.feedback_success));
					}

					// Clears the text fields, previews and the selected image, so a later
					// submission starts without an attachment.
					selectedImages = null;
					feedback_content_et.setText("");
					feedback_contact.setText("");
					img_one.setImageResource(0);
					img_two.setImageResource(0);
					img_three.setImageResource(0);
				}

				@Override
				public void onError(@NonNull Throwable e) {
					L.logDebugStub("response error+ " + e.getMessage());
					// On failure the form and the selection are kept, so the user can submit
					// again.
					if (progressHud != null) {
						progressHud.showErrorWithStatus(getString(R.string.feedback_error));
					}
				}

				@Override
				public void onComplete() {
					super.onComplete();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public void onDestroy() {
		// super.onDestroy runs BaseActivity's cleanup, including the NetServer disposal, before
		// the HUD reference is dropped.
		super.onDestroy();
		progressHud = null;
	}

}

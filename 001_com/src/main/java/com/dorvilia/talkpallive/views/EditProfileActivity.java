/*
 * Lets a signed-in user view and edit their profile. onCreate binds the views, fills name, gender,
 * birthday and avatar from the application's cached user, and builds a two-entry gender picker.
 * Tapping the avatar asks for camera and storage permission and then takes or picks a photo; the
 * crop result sets avatarPath and uploads it at once. The title's more button sends gender and
 * birthday as JSON and, on success, caches and persists the returned user. Logout clears stored
 * settings, login and user data on a worker thread.
 */
package com.dorvilia.talkpallive.views;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MeFragmentEvent;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.PickerViewData;
import com.dorvilia.talkpallive.model.SettingInfo;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.presenters.UploadFileHttp;
import com.dorvilia.talkpallive.presenters.UserInfoPS;
import com.dorvilia.talkpallive.presenters.viewinface.LogoutView;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.ErrorLog;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.dialog.OnDismissListener;
import com.dorvilia.talkpallive.views.customviews.newcrop.CropHelper;
import com.dorvilia.talkpallive.views.customviews.newcrop.PicCrop;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import io.reactivex.annotations.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 编辑个人资料界面
 */
public class EditProfileActivity extends BaseActivity implements LogoutView, OnDismissListener, PicCrop.CropHandler {

	private static final int PHOTO_SMALL_SIZE = 256;
	private static final int PHOTO_LARGE_SIZE = 512;

	@BindView(R.id.edit_profile_avatar)
	SimpleDraweeView edit_profile_avatar;

	@BindView(R.id.tt_edit)
	TemplateTitle ttEdit;

	@BindView(R.id.edit_user_name)
	TextView edit_user_name;
	@BindView(R.id.edit_user_sex)
	TextView edit_user_sex;
	@BindView(R.id.edit_user_birthday)
	TextView edit_user_birthday;

	/**
	 * Snapshot of the application's user, taken in loadUserInfo and read only there.
	 */
	private UserInfoBean userInfo;
	/**
	 * Resolved lazily by uploadAvatar and saveUserInfo: first from the application, then by
	 * parsing the stored login JSON. Once it is non-null it is reused.
	 */
	private LoginResponse loginResponse;

	LoginHelper loginHelper;

	private OptionsPickerView sexPicker;
	private List<PickerViewData> sexOptions = new ArrayList<>();
	/**
	 * Index into sexOptions: 0 is male, 1 is female, and -1 means unknown. saveUserInfo sends no
	 * gender unless the index is 0 or 1.
	 */
	private int selectedSexIndex = -1;

	/**
	 * Local path of the last cropped image; onCropped sets it just before uploading.
	 */
	private String		avatarPath;
	private UploadFileHttp uploadHttp;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		ButterKnife.bind(this);
		loginHelper = new LoginHelper(this, this);

		initListeners();

		visitEventsUtils.track("52", null);
	}

	private void initListeners() {
		ttEdit.setReturnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ttEdit.setMoreListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveUserInfo();
			}
		});

		// Runs after ButterKnife.bind in onCreate, so the TextViews that loadUserInfo writes to
		// are already bound.
		initViews();
		initSexPicker();

	}

	private void initViews() {
		loadUserInfo();
	}

	/**
	 * Copies the application's user into the form. "male" and "female" become localized labels and
	 * set selectedSexIndex. Any other non-empty gender is shown as is and leaves the index
	 * unchanged. A null gender or birthday shows as empty text. A null user leaves the form as it
	 * is, and any exception, such as getData() returning null, is only logged.
	 */
	public void loadUserInfo() {
		try {

			userInfo = TalkpalApplication.getInstance().getUserInfo();

			if (userInfo != null) {

				edit_user_name.setText(userInfo.getData().getUsername());
				String sex = userInfo.getData().getGender();
				if (!TextUtils.isEmpty(sex)) {
					if ("male".equals(sex)) {
						selectedSexIndex = 0;
						sex = getString(R.string.regist_sex_male);
					}

					if ("female".equals(sex)) {
						selectedSexIndex = 1;
						sex = getString(R.string.regist_sex_female);
					}
				}
				edit_user_sex.setText(sex == null ? "" : sex);

				String birthday = userInfo.getData().getBirthday();
				edit_user_birthday.setText(birthday == null ? "" : birthday);
				showAvatar(userInfo.getData().getProfile_image_url());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAvatar(String icon) {
		PhotoUtil.displayImage(edit_profile_avatar, icon);
	}

	/**
	 * Uploads avatarPath using the login token, or shows a toast if no image was cropped. If the
	 * application has no login, it is parsed from storage and stored back in the application for
	 * later calls. A null parse result makes getData() throw, and that exception is only logged.
	 */
	public void uploadAvatar() {
		
		L.info("获取到图片；" + avatarPath);
		
		try {

			if (avatarPath == null) {
				showToastAuto(getString(R.string.mefragment_avatarempty));
			} else {

				if (loginResponse == null) {
					loginResponse = TalkpalApplication.getInstance().getLoginResponse();
				}
				if (loginResponse == null) {
					loginResponse = GsonUtil.fromJson(LoginBackPS.getInstance().getLoginInfo(this), LoginResponse.class);
					TalkpalApplication.getInstance().setLoginResponse(loginResponse);
				}
				uploadHttp = new UploadFileHttp(this, loginResponse.getData().getToken());
				uploadHttp.uploadAvatar(avatarPath);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击头像
	 * 
	 */
	@OnClick(R.id.rl_ep_icon)
	public void clickicon() {
		// Final so the anonymous listener can dismiss this same dialog.
		final DialogUtils dialogUtils = new DialogUtils(this);
		dialogUtils.showSelectPhotoDialog(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (dialogUtils.getAlertView() != null) {
					dialogUtils.getAlertView().dismiss();
				}
				switch (view.getId()) {
				case R.id.btn_take_photo:
					// The permission result arrives later, so photoSource records the chosen
					// action: 0 for the camera, 1 for the gallery.
					photoSource = 0;
					requestPhotoPermission();
					break;
				case R.id.btn_select_photo:
					photoSource = 1;
					requestPhotoPermission();
					break;
				}
			}
		});
	}

	/**
	 * 性别
	 * 
	 */
	@OnClick(R.id.edit_sex_linear)
	public void clickedit_sex_linear() {
		// sexPicker is built in initSexPicker during onCreate, so it is non-null by the time a tap
		// arrives.
		sexPicker.show();
	}

	/**
	 * 生日
	 * 
	 */
	@OnClick(R.id.edit_birthday_linear)
	public void clickedit_birthday_linear() {

		// Opens a date picker set to the shown birthday, or to today when the field is empty. The
		// date is formatted back as yyyy-MM-dd and split so the month can be made zero-based. For
		// example, "1990-3-7" parses, formats as "1990-03-07", and gives year 1990, month index 2
		// and day 7. Unparseable text throws, is caught here, and no picker opens.
		try {
			String date = edit_user_birthday.getText().toString();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date calibDate = null;
			if (!TextUtils.isEmpty(date)) {
				L.info("初始化date");
				calibDate = sdf.parse(date);
			}
			if (calibDate == null)
				calibDate = new Date();
			String[] d = sdf.format(calibDate).split("-");

			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					try {
						L.info("year:" + year);
						L.info("monthOfYear:" + monthOfYear);
						L.info("dayOfMonth:" + dayOfMonth);

						// The picker's month is zero-based, so 1 is added, and nothing is
						// zero-padded: 1990, 2, 7 becomes "1990-3-7", which the parse above reads
						// back.
						edit_user_birthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

					} catch (Exception e) {

					}

				}
			}, Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2])).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 点击登出
	 * 
	 */
	@OnClick(R.id.logout)
	public void clickLogout() {
		DialogUtils dialogUtils = new DialogUtils(this);
		dialogUtils.showLogoutDialog(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (dialogUtils.getAlertView() != null) {
					dialogUtils.getAlertView().dismiss();
				}

				switch (view.getId()) {
				case R.id.btn_sure:

					SVProgressHUD svp = new SVProgressHUD(EditProfileActivity.this);
					svp.showWithStatus(getString(R.string.mefragment_nowexit));

					// The logout steps run off the UI thread. They end in onPageSwitched, through
					// loginHelper or on any exception, which finishes the screen and exits the app.
					new Thread(new Runnable() {
						@Override public void run() {
						try {

							if (alertView != null) {
								alertView.dismiss();
							}
                            // Resets the settings cache, then sets the first-login flag, then
                            // removes the stored login and user info.
                            SettingInfo.getInstance().clearCache(EditProfileActivity.this);
                            //切换账号退出时，数据重置
                            SettingInfo.getInstance().writeIsFirstLoginToCache(EditProfileActivity.this, true);

							LoginBackPS.getInstance().clearLoginInfo(EditProfileActivity.this);
							UserInfoPS.getInstance().clearUserInfo(EditProfileActivity.this);

							loginHelper.onResume();
						} catch (Exception e) {
							onPageSwitched();
							e.printStackTrace();
						}
						}
					}).start();

					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Passes camera, gallery and crop results to PicCrop, with this activity as the crop handler
	 * whose onCropped and onCropError receive the outcome.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
		L.info("裁剪图片回调---" + requestCode + "--" + resultCode);
		super.onActivityResult(requestCode, resultCode, intent);
		PicCrop.onActivityResult(requestCode, resultCode, intent, this, this);
	}

	/**
	 * Must match the case value in EditProfileActivity$$PermissionProxy, which routes results to
	 * the annotated methods below by this number.
	 */
	private static final int REQUEST_PHOTO_PERMISSION = 0x0002;


	@Override
	public void onCropped(Uri uri, int tag) {

		// A null Uri is ignored. Otherwise its path becomes avatarPath and the upload starts at
		// once, with no confirmation step.
		if (uri != null) {
			L.info("url:" + uri.getPath());
			L.info("tag:" + tag);
			
			avatarPath = uri.getPath();
			uploadAvatar();
			
		}

	}

	/**
	 * Set in clickicon before requestPhotoPermission and read in onPhotoPermissionGranted; it
	 * starts at 0.
	 */
	private int photoSource;

	@Override
	public void onCropError(Intent data) {
		showToastAuto(getString(R.string.edit_profile_error));
	}

	/**
	 * Asks for all three permissions under one code. The answer comes back through
	 * onRequestPermissionsResult and MPermissions to the granted or denied method below.
	 */
	private void requestPhotoPermission() {
		MPermissions.requestPermissions(this, REQUEST_PHOTO_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
		// Hands the result to MPermissions so the permission proxy can call the annotated method
		// for this code.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, results);
		super.onRequestPermissionsResult(requestCode, permissions, results);
	}

	
	@PermissionGrant(REQUEST_PHOTO_PERMISSION)
	public void onPhotoPermissionGranted() {
		// A value other than 0 or 1 starts neither the camera nor the gallery.
		if (photoSource == 0) {
			PicCrop.takePhoto(this);
		}
		if (photoSource == 1) {
			PicCrop.pickImage(this);
		}
	}

	@PermissionDenied(REQUEST_PHOTO_PERMISSION)
	public void onPhotoPermissionDenied() {
		showToastAuto(getString(R.string.mefragment_permissionphoto));
	}

	
	@Override
	public void onDestroy() {
		// Clears images cached by the crop flow before the activity is torn down.
		CropHelper.clearCache();
		super.onDestroy();
	}

	public void onLogoutResult(Object o) {

	}

	@Override
	public void onLogoutEnd() {

	}

	@Override
	public void onPageSwitched() {
		finish();
		exitApp();
	}

	/**
	 * 初始化性别选择器
	 *
	 */
	private void initSexPicker() {

		// The order fixes the indices: 0 must be male and 1 female, as loadUserInfo and
		// saveUserInfo assume.
		sexOptions.add(new PickerViewData(getString(R.string.regist_sex_male)));
		sexOptions.add(new PickerViewData(getString(R.string.regist_sex_female)));

		// On confirm, stores the chosen index and shows its label. option2 and option3 go unused
		// because setPicker gives only one column.
		sexPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int option1, int option2, int option3, View v) {
				selectedSexIndex = option1;
				String sex = sexOptions.get(option1).getPickerViewText();
				edit_user_sex.setText(sex);
			}
		}).setLayoutRes(R.layout.layout_pickerview_custom_options, new CustomListener() {

			@Override
			public void customLayout(View v) {
				// The custom layout's finish button passes the current choice to returnData, and
				// cancel only dismisses the picker.
				final TextView finishView = (TextView) v.findViewById(R.id.tv_finish);
				TextView cancel = (TextView) v.findViewById(R.id.iv_cancel);
				finishView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sexPicker.returnData(finishView);
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						sexPicker.dismiss();
					}
				});
			}
		}).isDialog(false).build();
		sexPicker.setPicker(sexOptions);
	}


	/**
	 * Saves gender and birthday only; the name is not sent. It resolves the login as uploadAvatar
	 * does but does not store a parsed login back in the application. If no login is found, it
	 * shows an error toast and sends nothing.
	 */
	public void saveUserInfo() {
		
		if (loginResponse == null) {
			loginResponse = TalkpalApplication.getInstance().getLoginResponse();
		}
		if (loginResponse == null) {
			loginResponse = GsonUtil.fromJson(LoginBackPS.getInstance().getLoginInfo(this), LoginResponse.class);
		}
		if (loginResponse == null) {
			showToastAuto(getString(R.string.edit_usererror));
		} else {
			
			String birthday = edit_user_birthday.getText().toString();
			// For example, with index 0 and birthday "1990-3-7" the body is {"user":
			// {"gender":"male", "birthday":"1990-3-7"}}. With index -1 the gender pair is left out
			// and only the birthday is sent.
			String sex = "{\"user\": {" + (selectedSexIndex == 0 ? "\"gender\":\"male\", " : (selectedSexIndex == 1 ? "\"gender\":\"female\", " : "")) + "\"birthday\":\"" + birthday + "\"}}";
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), sex);

			netServer = NetServer.getInstance();
			// The server identifies the user by the id from the login data, not from userInfo.
			netServer.updateUserInfo(loginResponse.getData().getId(), requestBody, new BaseCallBackListener() {
				@Override public void onSuccess(Object t) {
					UserInfoBean userSave = (UserInfoBean)t;
					L.debug("onSuccess , name = " + userSave.getData().getUsername());

					showToastAuto(getString(R.string.edit_savesuccess));
					
					// On success the returned user replaces the application's copy, a
					// MeFragmentEvent is posted, the user is saved as JSON, and the message notice
					// is dismissed.
					if (userSave != null) {
						L.info("保存修改后的信息");
						TalkpalApplication.getInstance().setUserInfo(userSave);
						EventManager.post(new MeFragmentEvent(10, "update sexy"));
						UserInfoPS.getInstance().saveUserInfo(EditProfileActivity.this, GsonUtil.toJson(userSave));
						PluginNotice.getInstance().dismissMessageNotice(EditProfileActivity.this);
					}
				}

				@Override public void errorByResult(String message) {
					L.error(message);
					showToastAuto(getString(R.string.edit_saveerror) + message);
				}

				@Override public void onError(@NonNull Throwable e) {
					L.error(e.getMessage());
					try {
						// ErrorLog turns the exception message into display text. If that step
						// throws, the toast falls back to the plain error string.
						String msg = ErrorLog.parseErrorMessage(e.getMessage());
						showToastAuto(getString(R.string.edit_saveerror) + msg);

					} catch (Exception ee) {
						showToastAuto(getString(R.string.edit_saveerror));
						ee.printStackTrace();
					}
				}

				@Override public void onComplete() {
					L.debug("onComplete  ");
				}
			});
		}

	}

}

/*
 * Sets up the plugin process at startup: Fresco image loading, Bugly crash reporting with its
 * upgrade settings, and registration of the binder the host calls into. It keeps static handles to
 * the running instance and its context. It also caches login, user, visit and order data; the
 * first three are pulled from HostNotice on first read while unset, and the setters replace the
 * cached copy.
 */
package com.dorvilia.talkpallive.homeplugin;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.qihoo360.replugin.RePlugin;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;
import com.dorvilia.talkpallive.model.VisitBean;
import com.dorvilia.talkpallive.homeplugin.provider.HostNotice;
import com.dorvilia.talkpallive.utils.AppUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

public class HomeApplication extends Application {
	private static HomeApplication instance;

	private static Context appContext;
	private LoginResponse loginResponse;
	private UserInfoBean userInfo;
	private VisitBean visitInfo;
	private UserOrders userOrders;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before initFresco and initBugly, since both read appContext.
		appContext = getApplicationContext();
		// Until onCreate runs, getInstance returns null.
		instance = this;
		initFresco();
		// The upgrade flags take effect only when set before Bugly.init.
		configureBeta();
		initBugly();
		// Publishes a HomePluginImpl under the name homePluginBinder so the host can reach this
		// plugin's IHomePlugin calls.
		RePlugin.registerPluginBinder("homePluginBinder", new HomePluginImpl());
	}

	private void configureBeta() {
		// 设置是否自动初始化
		Beta.autoInit = false;

		// 设置是否开启热更新能力
		Beta.enableHotfix = false;
	}

	private void initBugly() {
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
		// If reading the channel fails, the error is only printed and Bugly still starts, with no
		// channel set.
		try {
			strategy.setAppChannel(AppUtils.getChannel(appContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG, strategy);
	}

	private void initFresco() {
		// RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, halving decoded bitmap memory
		// but dropping alpha; downsampling decodes large images nearer their view size.
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext).setDownsampleEnabled(true).setBitmapsConfig(Bitmap.Config.RGB_565).build();
		Fresco.initialize(appContext, config);
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static HomeApplication getInstance() {
		return instance;
	}

	public UserOrders getUserOrders() {
		return userOrders;
	}

	public void setUserOrders(UserOrders userOrders) {
		this.userOrders = userOrders;
	}

	public LoginResponse getLoginResponse() {
		// If the host returns null, the field stays null and the next call asks the host again.
		if (loginResponse == null) {
			loginResponse = HostNotice.getInstance().getLoginResponse(this);
		}
		return loginResponse;
	}

	public void setLoginResponse(LoginResponse loginResponse) {
		this.loginResponse = loginResponse;
	}

	public UserInfoBean getUserInfo() {
		if (userInfo == null) {
			userInfo = HostNotice.getInstance().getUserInfoBean(this);
		}
		return userInfo;
	}

	public void setUserInfo(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	public VisitBean getVisitInfo() {
		if (visitInfo == null) {
			visitInfo = HostNotice.getInstance().getVisitBean(this);
		}
		return visitInfo;
	}
}

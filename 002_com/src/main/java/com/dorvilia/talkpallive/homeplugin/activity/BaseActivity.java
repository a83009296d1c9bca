/*
 * Supplies the common base for the plugin's screens, which extend it to get shared setup,
 * navigation helpers, toasts and event handling. onCreate adjusts the window, registers a receiver
 * that finishes the screen on the "bd_sxb_exit" broadcast, subscribes the screen to the
 * EventManager bus and takes a NetServer instance. onDestroy undoes the registrations and calls
 * removeDisposable on that NetServer. Bus events reach the screen through onEventMainThread and
 * onEventBackgroundThread, which hand the screen to the event's own handler.
 */
package com.dorvilia.talkpallive.homeplugin.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.qihoo360.replugin.loader.a.PluginAppCompatActivity;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.api.NetServer;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.dorvilia.talkpallive.homeplugin.event.BaseEvent;
import com.dorvilia.talkpallive.homeplugin.event.EventManager;

public class BaseActivity extends PluginAppCompatActivity {
	/**
	 * When set and showing, this dialog is closed by the first Back press instead of the screen.
	 */
	public AlertView alertView;
	private BroadcastReceiver exitReceiver;
	private long lastTime;
	/**
	 * Holds the toast shown last, so each new toast cancels the one before it.
	 */
	private Toast toast;
	private int status;
	NetServer netServer;

	@Override
	public void onCreate(Bundle savedInstance) {
		getWindow().requestFeature(12);
		super.onCreate(savedInstance);
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.white));
		}
		//get the exit broadcast receiver
		exitReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("bd_sxb_exit")) {
					finish();
				}
			}
		};

		IntentFilter lFilter = new IntentFilter();
		lFilter.addAction("bd_sxb_exit");
		//注册广播
		this.registerReceiver(exitReceiver, lFilter);

		// Must be matched by the unregister in onDestroy, or the bus keeps a reference to a
		// destroyed screen.
		EventManager.getEventBus()
				.register(this);

		netServer = NetServer.getInstance();
	}

	//when call this method to jump
	public void jumpTo(Intent intent) {
		startActivity(intent);
		this.afterNavigate();
	}

	@RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
	public void jumpWithTransition(Intent intent, View v) {
		ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
				(Activity) v.getContext());
		startActivity(intent, options.toBundle());
		this.afterNavigate();
	}

	public void jumpForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		this.afterNavigate();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Called after starting another activity; currently does nothing.
	 */
	private void afterNavigate() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is taken, not key repeats, and only while alertView is
		// showing. Otherwise the key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (alertView != null)
				if (alertView.isShowing()) {
					alertView.dismiss();
					return true;
				}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Blocks the calling thread for 500 ms, then kills this process and exits. Nothing in this
	 * method starts the app again.
	 */
	public void restartApp() {
		//结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void onDestroy() {
		//unregister the exit receiver
		try {
			this.unregisterReceiver(exitReceiver);
		} catch (Exception e) {
		}
		EventManager.getEventBus().unregister(this);

		// FeedBackActivity may have replaced this reference during an upload. Setting it to null
		// makes the cleanup run only once.
		if (netServer != null) {
			netServer.removeDisposable();
			netServer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void postEvent(BaseEvent event) {
		EventManager.post(event);
	}

	/**
	 * Receives bus events and lets each BaseEvent subclass decide what to do with this screen.
	 */
	public void onEventMainThread(BaseEvent event) {
		event.handleOnMainThread(this);
	}

	public void onEventBackgroundThread(BaseEvent event) {
		event.handleOnBackgroundThread(this);
	}

	public void onEvent(BaseEvent event) {
	}

	public void showToastOnUi(final String message, final int duration) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread, so the cancel and the replacement cannot interleave with
				// another showToastOnUi call.
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(BaseActivity.this, message, duration);
				toast.show();
			}
		});
	}

	public void showToast(String s) {
		if (s != null) {
			// Strings shorter than 10 characters get the short duration. For example, "Saved" (5)
			// is short and "Network error" (13) is long. A null string shows nothing.
			if (s.length() < 10) {
				showToastOnUi(s, Toast.LENGTH_SHORT);
			} else {
				showToastOnUi(s, Toast.LENGTH_LONG);
			}
		}
	}

	public void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * 得到versionname
	 */
	public String getVersionName() {
		// If the package lookup fails, the method returns the empty string it started with.
		PackageManager manager = getPackageManager();
		String name = "";
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			name = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}
}

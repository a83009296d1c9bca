/*
 * Runs one oral evaluation session on a single background HandlerThread. The constructor marks
 * brace-wrapped text as non-plain, starts the thread, initialises LogBuffer, then posts the
 * creation of an Arbitrator onto that thread. stop and cancel post external events to
 * Arbitrator.current on the same thread, so they run in order after any earlier work.
 * createHandler hands other processors handlers on that same looper. Device info and the MAC
 * string are built lazily into static fields shared by all instances, and release clears
 * Arbitrator.current and quits the thread.
 */
package com.altemex.edu.oraleval.sdk.sep15;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.altemex.edu.oraleval.sdk.sep15.handlers.Arbitrator;
import com.altemex.edu.oraleval.sdk.sep15.intf.ISDK;
import com.altemex.edu.oraleval.sdk.sep15.intf.MessageProcessor;
import com.altemex.edu.oraleval.sdk.sep15.utils.LogBuffer;

import java.util.regex.Pattern;

class OralEvalSDK implements IOralEvalSDK, ISDK {
	
	
	/**
	 * 所有处理器共用一个HandlerThread单线程，而不在每个服务里面创建一个线程。
	 */

	 private Context context;
	 HandlerThread workerThread;
	 Handler workerHandler;
	 private OralEvalSDKFactory.StartConfig config;
	 public static String sessionId = null;
	 public static int sessionCount;
	 private ICallback callback;
	 static String deviceInfo;
	 static String macAddress;
	 
	 @Override
	 public String getSessionId() {
		 return sessionId;
	 }
	 @Override
	 public int getSessionCount() {
		 return sessionCount;
	 }
	 OralEvalSDK(Context context, OralEvalSDKFactory.StartConfig config, ICallback callback) {
		 Runtime.getRuntime().gc();
		 // The whole text must begin with "{" and end with "}": "{a}" matches, but " {a}" does
		 // not. Because "." skips line breaks, text with a newline inside the braces does not
		 // match either.
		 Pattern p = Pattern.compile("^\\{.*\\}$");
		 // text wrapped in braces is not plain text
		 if(p.matcher(config.getOralText()).matches()) {
			 config.setPlainText(false);
		 }

		 this.context = context;
		 this.config = config;
		 this.callback = callback;
		 workerThread = new HandlerThread("OralEvalSDK-BGT");
		 workerThread.start();
		 
		 // getLooper waits until the started thread has a looper, so the thread must be started
		 // before this line.
		 workerHandler = new Handler(workerThread.getLooper());

		 
		 // The buffer is set up on the caller's thread before the post, so it is ready before the
		 // posted Runnable runs.
		 LogBuffer.init(config.getLogMode());
		
		
		  
		 workerHandler.post(new Runnable(){
			public void run () {
				 // The new Arbitrator is not stored here; stop and cancel reach it only through
				 // Arbitrator.current.
				 new Arbitrator(OralEvalSDK.this);
			}
		 });
		 
	 }
	 
	 @Override
	 public String getDeviceInfo() {
		 if(deviceInfo == null) {
			 initDeviceInfo(context);
		 }
		 return deviceInfo;
	 }
	 
	 @Override 
	 public void release() {
		 Arbitrator.current = null;
		 // quit drops messages still in the queue, so a stop or cancel posted but not yet run is
		 // lost.
		 workerThread.quit();
	 }
	 @Override
	 public String getMacAddress2() {
		 if(macAddress == null) {
			 initDeviceInfo(context);
		 }
		
		 return macAddress;
	 }
	 /**
	  * Fills both static fields at once and runs whenever either is null. If the package lookup
	  * fails, deviceInfo keeps everything except the version name.
	  */
	 private static void initDeviceInfo(Context context) {
		WifiManager wifiMng = (WifiManager) context.getSystemService(
				Context.WIFI_SERVICE);
		
		WifiInfo wifiInfo = wifiMng.getConnectionInfo();
		OralEvalSDK.macAddress = "MAC-"+ wifiInfo.getMacAddress();

		deviceInfo = "Android 3.6.28 "
				+ Build.BRAND + " "
				+ Build.MODEL 
				+  Build.VERSION.SDK + " "
				+ context.getPackageName() + " ";
		try {
			PackageInfo pInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			deviceInfo += " " + pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogBuffer.instance.error("SDK", "SHOULD NOT SHOWN because we are looking for current package information", e);
		}
	}
	@Override
	public String getAppKey() {
		return "YOUR_APP_KEY";
	}
	@Override
	public  ICallback getCallback() {
		return callback;
	}
	@Override
	public void waitForThread() {
		try {
			// Blocks until the worker thread ends, which happens after release quits it. An
			// interrupt is swallowed and the method returns early.
			workerThread.join();
		} catch (InterruptedException e) {
		}
	}
	@Override
	public  Handler createHandler(String name, final MessageProcessor processor) {
		HandlerThread t = workerThread;
		Log.i("SDK", "new " + " " + name + "handler @ t" + t.getId());
		// Every handler made here shares the worker looper, so all processors and the session's
		// own posts run one at a time.
		Handler handler = new Handler(t.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				  processor.process(msg);
			}			
		};
		return handler;
	}
	@Override
	public Handler getHandler() {
		return workerHandler;
	}
	@Override
	public OralEvalSDKFactory.StartConfig getConfig() {
		return config;
	}
	@Override
	public void stop() {
		try {
		// Posting is skipped once the thread has finished. The outer catch logs any failure raised
		// while posting.
		if(workerThread != null && workerThread.isAlive()) {
			workerHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// current can be null after release or before the posted constructor has
						// set it, so the event is then silently dropped.
						if(Arbitrator.current != null) {
							Arbitrator.current.handleExternalEvent(Arbitrator.ExternalEvents.exStop, null);
						}
					}catch(Exception e){
						LogBuffer.instance.error("OralEvalSDK", "ERROR-----ERROR---------------", e);
					}
				}				
			});
		}
		}catch(Exception e){
			LogBuffer.instance.error("OralEvalSDK", "ERROR-----ERROR---------------", e);
		}
	}
	@Override
	public void cancel() {
		try{
		if(workerThread != null && workerThread.isAlive()) {
			workerHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if(Arbitrator.current != null) {
							Arbitrator.current.handleExternalEvent(Arbitrator.ExternalEvents.exCancel, null);
						}
						}catch(Exception e) {
							LogBuffer.instance.error("OralEvalSDK", "ERROR-----ERROR---------------", e);
						}
				}				
			});
		}
		}catch(Exception e){
			LogBuffer.instance.error("OralEvalSDK", "ERROR-----ERROR---------------", e);
		}
	}
	@Override
	public String getLog() {
		return LogBuffer.instance.getLog();
	}
}

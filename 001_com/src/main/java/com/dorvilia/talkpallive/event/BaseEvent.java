/*
 * Base for events posted on the app's bus; every hook is a no-op by default, and subclasses
 * override only the one they need. On the main thread, activities go through handleOnMainThread,
 * then dispatchToActivity, dispatchTo and onActivityEvent, while fragments go through
 * dispatchToFragment and then onFragmentEvent. On the background thread, activities reach
 * beforeActivity via afterActivity, and fragments reach beforeFragment.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 表示一条事件的基类
 * 
 */
public abstract class BaseEvent {

	public void beforeActivity(Context context) {

	}

	/**
	 * 后台线程的activity事件：BaseActivity的onEventBackgroundThread调用，默认交给beforeActivity
	 */
	public void afterActivity(Context context) {
		beforeActivity(context);
	}

	public void beforeFragment(Context context, Fragment fragment) {

	}

	/**
	 * 用于将事件分发到activity
	 */
	public void dispatchToActivity(Context context) {
		dispatchTo(context);
	}

	/**
	 * dispatchToActivity的别名，默认交给onActivityEvent
	 */
	public void dispatchTo(Context context) {
		onActivityEvent(context);
	}

	public void onActivityEvent(Context context) {

	}

	/**
	 * 用于将事件分发到fragment
	 */
	public void dispatchToFragment(Context context, Fragment fragment) {
		onFragmentEvent(context, fragment);
	}

	public void onFragmentEvent(Context context, Fragment fragment) {

	}

	/**
	 * EventBus主线程回调的入口（customviews.BaseActivity、BaseFragment）
	 */
	public void handleOnMainThread(Context context) {
		dispatchToActivity(context);
	}

	public void handleOnMainThread(Context context, Fragment fragment) {
		dispatchToFragment(context, fragment);
	}

	/**
	 * EventBus后台线程回调的入口
	 */
	public void handleOnBackgroundThread(Context context) {
		afterActivity(context);
	}

	/**
	 * Unlike the activity variant, the fragment background path goes straight to beforeFragment
	 * with no intermediate hook.
	 */
	public void handleOnBackgroundThread(Context context, Fragment fragment) {
		beforeFragment(context, fragment);
	}

}

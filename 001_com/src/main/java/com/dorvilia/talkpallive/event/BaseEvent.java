package com.dorvilia.talkpallive.event;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 表示一条事件的基类
 * 
 */
public abstract class BaseEvent {

	/**
	 * Hooks with empty defaults; a subclass overrides only the ones it handles, and the rest stay
	 * no-ops.
	 */
	public void beforeActivity(Context context) {

	}

	public void beforeFragment(Context context, Fragment fragment) {

	}

	/**
	 * 用于将事件分发到activity
	 */
	public void dispatchToActivity(Context context) {

	}

	/**
	 * 用于将事件分发到fragment
	 */
	public void dispatchToFragment(Context context, Fragment fragment) {

	}

}

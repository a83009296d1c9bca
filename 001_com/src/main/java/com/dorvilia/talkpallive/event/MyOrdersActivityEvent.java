/*
 * Delivers a value to MyOrdersActivity; only TYPE_SELECT acts, and it passes value to onPayResult.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.MyOrdersActivity;

/**
 * 用于将事件分发到MyOrdersActivity
 * 
 */
public class MyOrdersActivityEvent extends BaseEvent {

	public static final int TYPE_SELECT = 1;

	private int type = 0;
	
	/**
	 * Stays 0 when built with the one-argument constructor, so a TYPE_SELECT event made that way
	 * reports 0 to onPayResult.
	 */
	private int value = 0;

	public MyOrdersActivityEvent(int type) {
		this.type = type;
	}
	
	public MyOrdersActivityEvent(int type, int value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof MyOrdersActivity) {
			if (type == TYPE_SELECT)
				((MyOrdersActivity) context).onPayResult(value);

		}
	}

}

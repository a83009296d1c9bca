/*
 * Delivers a string to the registration screen under a type code; only TYPE_UPDATE is acted on.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.RegistActivity;

/**
 * 用于将事件分发到RegistActivity
 *
 */
public class RegisterActivityEvent extends BaseEvent {

	public static final int TYPE_UPDATE = 1;

	private int type = 0;

	/**
	 * Stays null with the one-argument constructor, and a null value makes dispatch do nothing
	 * even for TYPE_UPDATE.
	 */
	private String value = null;

	public RegisterActivityEvent(int type) {
		this.type = type;
	}

	public RegisterActivityEvent(int type, String value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public void dispatchToActivity(Context context) {
		// TYPE_UPDATE with the uploaded avatar's URL shows it.
		if (context instanceof RegistActivity) {
			if (type == TYPE_UPDATE && value != null)
				((RegistActivity) context).showAvatar(value);
		}
	}
}

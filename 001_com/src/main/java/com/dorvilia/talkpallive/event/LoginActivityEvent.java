/*
 * Only TYPE_LOGIN acts, and it calls jumpToRegister on LoginActivity; any other code, or a context
 * that is not LoginActivity, is ignored.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.LoginActivity;

/**
 * 用于将事件分发到LoginActivity
 * 
 */
public class LoginActivityEvent extends BaseEvent {

	public static final int TYPE_LOGIN = 1;

	private int type = 0;

	public LoginActivityEvent(int type) {
		this.type = type;
	}

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof LoginActivity) {
			if (type == TYPE_LOGIN)
				((LoginActivity) context).jumpToRegister();

		}
	}
}

/*
 * Routes profile-edit events to EditProfileActivity: TYPE_UPDATE hands value to showAvatar, and
 * TYPE_CLOSE calls loadUserInfo and ignores value. Other contexts and codes do nothing.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.EditProfileActivity;

/**
 * 用于将事件分发到EditProfileActivity
 * 
 */
public class EditActivityEvent extends BaseEvent {

	public static final int TYPE_UPDATE = 1;

	public static final int TYPE_CLOSE = 2;

	private int type = 0;

	private String value = null;

	public EditActivityEvent(int type, String value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof EditProfileActivity) {
			if (type == TYPE_UPDATE)
				((EditProfileActivity) context).showAvatar(value);
			if (type == TYPE_CLOSE)
				((EditProfileActivity) context).loadUserInfo();

		}
	}
}

package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.PhoneRegisterActivity;
import com.dorvilia.talkpallive.views.RegistActivity;

/**
 * 注册流程的事件：TYPE_NEXT不带值时PhoneRegisterActivity翻到下一页，带头像地址时RegistActivity显示头像
 */
public class RegisterActivityEvent extends BaseEvent {

	public static final int TYPE_NEXT = 1;

	private int type = 0;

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
		if (type != TYPE_NEXT)
			return;
		if (context instanceof RegistActivity && value != null)
			((RegistActivity) context).showAvatar(value);
		if (context instanceof PhoneRegisterActivity && value == null)
			((PhoneRegisterActivity) context).setCurrentPage(1);
	}
}

/*
 * Asks MessageFragment to reload its messages: TYPE_LOAD and TYPE_REFRESH make the same
 * loadMessages(true, false) call, and content appears only in the log line. Other fragments and
 * codes do nothing beyond the first log.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.fragments.MessageFragment;

/**
 * 用于将事件分发到MessageFragment
 * 
 */
public class MessageFragmentEvent extends BaseEvent {

	public static final int TYPE_LOAD = 1;

	public static final int TYPE_REFRESH = 2;

	private int type;

	private String content;

	public MessageFragmentEvent(int type, String content) {
		this.type = type;
		this.content = content;
	}

	@Override
	public void dispatchToFragment(Context context, Fragment fragment) {
		L.log("进入事件 mefragment");
		if (fragment instanceof MessageFragment) {
			if (type == TYPE_LOAD) {
				L.log("进入事件 mefragment" + content);
				((MessageFragment) fragment).loadMessages(true, false);
			}
			if (type == TYPE_REFRESH) {
				L.log("进入事件 mefragment" + content);
				((MessageFragment) fragment).loadMessages(true, false);
			}

		}
	}
}

/*
 * Has no type or data: every instance dispatched to LandingPageActivity calls onPageSwitched, and
 * other contexts ignore it.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.LandingPageActivity;

/**
 * 用于将事件分发到LandingPageActivity
 * 
 */
public class LandingPageEvent extends BaseEvent {
	

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof LandingPageActivity) {

			((LandingPageActivity) context).onPageSwitched();

		}
	}
}

/*
 * Routes course-list events to MyCoursesActivity: TYPE_LOAD calls onPageSwitched and TYPE_REFRESH
 * calls loadCourses(true); other codes and contexts are ignored.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.MyCoursesActivity;

/**
 * 用于将事件分发到MyCoursesActivity
 * 
 */
public class MyCoursesActivityEvent extends BaseEvent {

	public static final int TYPE_LOAD = 1;

	public static final int TYPE_REFRESH = 2;

	/**
	 * Defaults to 0, which matches no branch, though the only constructor always sets it.
	 */
	private int type = 0;

	public MyCoursesActivityEvent(int type) {
		this.type = type;
	}

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof MyCoursesActivity) {
			if (type == TYPE_LOAD)
				((MyCoursesActivity) context).onPageSwitched();
			if(type==TYPE_REFRESH)
				((MyCoursesActivity)context).loadCourses(true);

		}
	}

}

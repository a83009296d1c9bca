/*
 * Routes home-screen events to HomeFragment by type: TYPE_SELECT_ITEM passes position to
 * onBannerClick, TYPE_RELOAD calls loadCourses(true, false), and TYPE_SHOW_ENTITY looks the course
 * up with findCourse(position) and opens the result.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.fragments.HomeFragment;

/**
 * 用于将事件分发到HomeFragment
 * 
 */
public class HomeFragmentEvent extends BaseEvent {

	public static final int TYPE_SELECT_ITEM = 1; // 选择

	public static final int TYPE_RELOAD = 2; // 重新载入

	public static final int TYPE_SHOW_ENTITY = 3;

	private int type;

	/**
	 * Left at 0 by the one-argument constructor, so select and show-entity events built that way
	 * act on position 0.
	 */
	private int position;

	@Override
	public void dispatchToFragment(Context context, Fragment fragment) {

		L.log("进入事件 mefragment");
		if (fragment instanceof HomeFragment) {
			if (type == TYPE_SELECT_ITEM)
				((HomeFragment) fragment).onBannerClick(position);
			if (type == TYPE_RELOAD) {
				((HomeFragment) fragment).loadCourses(true, false);
			}
			if (type == TYPE_SHOW_ENTITY) {
			    CoursesEntity entiy = ((HomeFragment) fragment).findCourse(position);
				((HomeFragment) fragment).openCourse(entiy);
			}
		}
	}

	public HomeFragmentEvent(int type, int position) {
		this.type = type;
		this.position = position;
	}

	public HomeFragmentEvent(int type) {
		this.type = type;
	}
}

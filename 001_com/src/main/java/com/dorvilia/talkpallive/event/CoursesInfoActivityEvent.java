/*
 * Maps a type code, plus an optional course, to one CoursesInfoActivity action; dispatch to any
 * other context is ignored.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.views.CoursesInfoActivity;

/**
 * 用于将事件分发到CoursesInfoActivity
 * 
 */
public class CoursesInfoActivityEvent extends BaseEvent {

	public static final int TYPE_INIT = 1;
	public static final int TYPE_REFRESH = 2;
	public static final int TYPE_SHOW_DETAIL = 3;
	public static final int TYPE_CLOSE = 4; // 关闭课程详细
	public static final int TYPE_PAY = 5;// 支付课程
	public static final int TYPE_LOAD_MORE = 6;
	public static final int TYPE_SHARE = 7;
	private int type = 0;
	/**
	 * Set only by the two-argument constructor; TYPE_SHOW_DETAIL passes it to openLiveRoom, so it
	 * is null there if the event was built with the one-argument constructor.
	 */
	private RecentCoursesBean.DataEntity course = null;

	public CoursesInfoActivityEvent(int type) {
		this.type = type;
	}

	public CoursesInfoActivityEvent(int type, RecentCoursesBean.DataEntity course) {
		this.course = course;
		this.type = type;
	}

	@Override
	public void dispatchToActivity(Context context) {
		// The checks are separate ifs, but type holds a single value, so at most one branch runs;
		// codes outside 1 to 7 do nothing.
		if (context instanceof CoursesInfoActivity) {
			if (type == TYPE_PAY)
				((CoursesInfoActivity) context).payCourses();
			if (type == TYPE_INIT)
				((CoursesInfoActivity) context).openWatchInfo();

			if (type == TYPE_REFRESH)
				((CoursesInfoActivity) context).openRank();
			if (type == TYPE_LOAD_MORE)
				((CoursesInfoActivity) context).openPlaybackList();
			if (type == TYPE_SHARE)
				((CoursesInfoActivity) context).onPageSwitched();
			// Any exception from opening the live room is printed and swallowed instead of being
			// thrown out of dispatch.
			if (type == TYPE_SHOW_DETAIL)
				try {
					((CoursesInfoActivity)context).openLiveRoom(course, false);
				} catch (Exception e) {
					e.printStackTrace();
				}

			if (type == TYPE_CLOSE)
				((CoursesInfoActivity) context).finish();

		}

	}
}

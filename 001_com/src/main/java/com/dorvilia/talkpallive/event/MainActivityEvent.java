/*
 * Maps a type code to one MainActivity action; TYPE_SWITCH_TAB and TYPE_FLAG_ON also pass a
 * boolean that sets whether a flag is visible.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.MainActivity;

public class MainActivityEvent extends BaseEvent {
	public static final int TYPE_LOAD = 1; // 切换到Tab

	public static final int TYPE_SWITCH_TAB = 2;

	public static final int TYPE_RESET = 3;

	public static final int TYPE_FLAG_ON = 4;

	public static final int TYPE_REFRESH = 5;

	public MainActivityEvent(int type, boolean flag) {
		this.type = type;
		this.flag = flag;
	}

	private boolean flag;

	private int type = 0;

	private int value = 0;

	public MainActivityEvent(int type) {
		this.type = type;
	}

	public MainActivityEvent(int type, int value) {
		this.type = type;
		this.value = value;
		// Any positive value turns the flag on: value 3 gives true, while 0 or -1 gives false.
		this.flag = value > 0;
	}

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof MainActivity) {
			if (type == TYPE_LOAD)
				((MainActivity) context).selectClassroomTab();
			if (type == TYPE_RESET)
				((MainActivity) context).playGuideVideo();
			// Both flag-driven branches receive false when the event was built with the
			// one-argument constructor.
			if (type == TYPE_SWITCH_TAB)
				((MainActivity) context).setMessageFlagVisible(flag);
			if (type == TYPE_FLAG_ON)
				((MainActivity) context).setMeFlagVisible(flag);
			if (type == TYPE_REFRESH)
				((MainActivity) context).fetchUserOrders();
		}
	}

}

/*
 * Holds a type code, but the empty dispatchToFragment override means it does nothing when
 * dispatched to a fragment.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;
import android.support.v4.app.Fragment;

public class CoursesFragmentEvent extends BaseEvent {

	public static final int TYPE_LOAD = 1;

	private int type = 0;

	public CoursesFragmentEvent(int type) {
		this.type = type;
	}

	@Override
	public void dispatchToFragment(Context context, Fragment fragment) {
	}
}

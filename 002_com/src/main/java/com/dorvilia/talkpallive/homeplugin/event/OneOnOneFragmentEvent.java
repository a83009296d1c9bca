/*
 * Event that reloads OneOnOneFragment's courses for a given course id. TYPE_ONE_ON_ONE_REFRESH is
 * the only type handled, and other receivers ignore it.
 */
package com.dorvilia.talkpallive.homeplugin.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.homeplugin.fragment.OneOnOneFragment;
import com.dorvilia.talkpallive.homeplugin.utils.L;

public class OneOnOneFragmentEvent extends BaseEvent {
    private int type;
    private int value;
    public static final int TYPE_ONE_ON_ONE_REFRESH = 1;

    public OneOnOneFragmentEvent(int type) {
        this.type = type;
    }

    public OneOnOneFragmentEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public void handleFragmentMainThread(Context activity, final Fragment fragment) {
        L.logInfo("进入事件 MessageFragment");
        if (fragment instanceof OneOnOneFragment) {
            // The id is stored before loadCourses(true) is called. With the one-argument
            // constructor value is 0, so the fragment is given course id 0.
            if (type == TYPE_ONE_ON_ONE_REFRESH) {
                L.logInfo("进入事件 MessageFragment  ");
                ((OneOnOneFragment) fragment).setCourseId(value);
                ((OneOnOneFragment) fragment).loadCourses(true);
            }
        }
    }
}

/*
 * Event delivered to fragments: only a RecentCoursesFragment reacts, reloading its schedule with
 * flags chosen by the action type.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.views.fragments.RecentCoursesFragment;

public class RecentCoursesFragmentEvent extends BaseEvent {

    public static final int ACTION_LOAD= 1;
    public static final int ACTION_REFRESH = 2;

    /**
     * Any value other than ACTION_LOAD or ACTION_REFRESH, including the default 0, triggers
     * nothing.
     */
    private int actionType = 0;

    public RecentCoursesFragmentEvent(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public void onFragmentEvent(Context context, Fragment fragment) {
        // Exceptions from loadSchedule are printed and swallowed, so they never reach the caller.
        if (fragment instanceof RecentCoursesFragment) try {
            if(actionType == ACTION_LOAD) ((RecentCoursesFragment) fragment).loadSchedule(false, true);
            if(actionType == ACTION_REFRESH) ((RecentCoursesFragment) fragment).loadSchedule(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Event that drives HomeFragment: the type picks one action, and value carries its int argument,
 * either the argument for onBannerClick or the course id for findCourseById. A refresh ignores
 * value, which stays 0 when the one-argument constructor is used.
 */
package com.dorvilia.talkpallive.homeplugin.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.homeplugin.fragment.HomeFragment;
import com.dorvilia.talkpallive.homeplugin.utils.L;

public class HomeFragmentEvent extends BaseEvent {
    private int type;
    private int value;
    public static final int TYPE_SELECT_TAB = 1;
    public static final int TYPE_REFRESH = 2;
    public static final int TYPE_UPDATE_COURSE = 3;

    public HomeFragmentEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public HomeFragmentEvent(int type) {
        this.type = type;
    }

    @Override
    public void handleFragmentMainThread(Context activity, final Fragment fragment) {
        L.logInfo("进入事件 mefragment");
        // Every registered fragment receives each event from the shared bus, so any receiver that
        // is not a HomeFragment skips it here.
        if (fragment instanceof HomeFragment) {
            if (type == TYPE_SELECT_TAB) {
                ((HomeFragment) fragment).onBannerClick(value);
            }
            if (type == TYPE_REFRESH) {
                ((HomeFragment) fragment).loadCourses(true,false);
            }
            if (type == TYPE_UPDATE_COURSE) {
                // The looked-up course goes straight to openCourseInfo, so that method gets
                // whatever findCourseById returns when no id matches.
                CoursesEntity coursesEntity = ((HomeFragment) fragment).findCourseById(value);
                ((HomeFragment) fragment).openCourseInfo(coursesEntity);
            }
        }
    }
}

/*
 * Singleton that stores per-course unlock flags in a SharedPreferences file named after the
 * logged-in user. Keys are "course_id" plus the course id, for example course 7 gives
 * "course_id7". Reads default to false for courses never written, and writes use commit, which
 * blocks until saved.
 */
package com.dorvilia.talkpallive.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvilia.talkpallive.TalkpalApplication;

public class UnlockCoursesInfo {

    /**
     * Caches the file name once built; since it is public and not final, setting it back to empty
     * makes getFileName build it again.
     */
    public String UNLOCKCOURSES = "";


    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static UnlockCoursesInfo ourInstance = new UnlockCoursesInfo();


    public static UnlockCoursesInfo getInstance() {
        return ourInstance;
    }

    /**
     * Writing false for a course keeps an explicit false entry rather than removing the key.
     */
    public void writeUnlockCourseInfoToCache(Context context, int course_id, boolean unlock) {
        SharedPreferences sp = context.getSharedPreferences(getFileName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("course_id" + course_id, unlock);
        edit.commit();
    }

    // Preference file name is per user; computed once and cached
    String getFileName() {
        // After the first call the name stays fixed even if the login changes; with no login or no
        // data at that time it stays "unlockCourse_".
        if (TextUtils.isEmpty(UNLOCKCOURSES)) {
            UNLOCKCOURSES = "unlockCourse_";
            LoginResponse login = TalkpalApplication.getInstance().getLoginResponse();
            if (login != null) {
                LoginResponse.DataEntity data = login.getData();
                if (data != null) {
                    UNLOCKCOURSES += data.getUsername();
                }
            }
        }
        return UNLOCKCOURSES;
    }

    /**
     * Reads from the same per-user file as the writer, so a flag written under another user's file
     * is not seen here.
     */
    public boolean getCoursesUnlockInfo(Context context, int course_id) {
        return context.getSharedPreferences(getFileName(),
                Context.MODE_PRIVATE).getBoolean("course_id" + course_id, false);
    }
}

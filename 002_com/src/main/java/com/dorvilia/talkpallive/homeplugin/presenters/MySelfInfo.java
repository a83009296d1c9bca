/*
 * Keeps the one-on-one course flag and id in a private SharedPreferences file, written by
 * saveOneOnOne and clearSettings and read into a single eagerly created instance by loadFromPrefs.
 */
package com.dorvilia.talkpallive.homeplugin.presenters;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvilia.talkpallive.homeplugin.utils.L;

public class MySelfInfo {
    public static final String PREFS_NAME = "HOME_SETTING";
    public static final String KEY_ONE_ON_ONE_STATE = "ONE_ON_ONE_STATE";
    public static final String KEY_ONE_ON_ONE_ID = "ONE_ON_ONE_ID";

    private static MySelfInfo INSTANCE = new MySelfInfo();

    private boolean oneOnOneState;
    private String oneOnOneId;

    public static MySelfInfo getInstance() {
        return INSTANCE;
    }

    public void saveOneOnOne(Context context, String id, boolean state){
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the values are on disk
        // when the call returns.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_ONE_ON_ONE_ID, id);
        editor.putBoolean(KEY_ONE_ON_ONE_STATE, state);
        editor.commit();
    }

    public void clearSettings(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in the file, so the getters read null and false after the next
        // loadFromPrefs.
        editor.clear();
        editor.commit();
    }

    public void loadFromPrefs(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        oneOnOneId = settings.getString(KEY_ONE_ON_ONE_ID, null);
        oneOnOneState = settings.getBoolean(KEY_ONE_ON_ONE_STATE, false);

        L.info(" getCache : " + toString());
    }

    /**
     * Returns the value cached by the last loadFromPrefs, not the file's current contents, and
     * false before any load.
     */
    public boolean getOneOnOneState(){
        return oneOnOneState;
    }

    public String getOneOnOneId(){
        return oneOnOneId;
    }
}

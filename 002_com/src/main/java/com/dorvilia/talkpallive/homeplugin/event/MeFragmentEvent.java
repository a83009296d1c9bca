/*
 * Event that updates MeFragment when profile, notice, score, name or order data change elsewhere.
 * Each constructor fills only the payload its type needs and leaves the other fields null, 0 or
 * false. The handler branches on type and calls the matching MeFragment refresh; type ids without
 * a branch here trigger no MeFragment call.
 */
package com.dorvilia.talkpallive.homeplugin.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.homeplugin.fragment.MeFragment;
import com.dorvilia.talkpallive.homeplugin.utils.L;

public class MeFragmentEvent extends BaseEvent {
    private int type;
    private String name;
    private String value;
    private String stringValue;
    private int intValue;
    private boolean flag;
    public static final int TYPE_UPDATE_PROFILE = 1;
    public static final int TYPE_UPDATE_NOTICE = 2;
    public static final int TYPE_FEEDBACK = 3;
    public static final int TYPE_ABOUT = 4;
    public static final int TYPE_NAME = 6;
    public static final int TYPE_WALLET = 7;
    public static final int TYPE_AVATAR = 8;
    public static final int TYPE_REFRESH_SCORE = 9;
    public static final int TYPE_REFRESH_NAME = 10;
    public static final int TYPE_REFRESH_ORDERS = 12;

    public MeFragmentEvent(int type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public MeFragmentEvent(int type, String stringValue) {
        this.type = type;
        this.stringValue = stringValue;
    }

    public MeFragmentEvent(int type, int intValue) {
        this.type = type;
        this.intValue = intValue;
    }

    public MeFragmentEvent(int type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }

    public MeFragmentEvent(int type) {
        this.type = type;
    }

    @Override
    public void handleFragmentMainThread(Context activity, final Fragment fragment) {
        L.logInfo("进入事件");
        if (fragment instanceof MeFragment) {
            L.logInfo("进入事件 mefragment" + type);
            // Profile updates need the three-argument constructor: name is handed to updateAvatar
            // as the image source and value as the thumbnail argument.
            if (type == TYPE_UPDATE_PROFILE) {
                L.logInfo("进入事件 mefragment" + name);
                ((MeFragment) fragment).updateAvatar(name, value);
            }
            // Reloads user info through the fragment's LoginHelper, which does nothing until the
            // fragment has created its view and read the login response.
            if (type == TYPE_UPDATE_NOTICE) {
                L.logInfo("通知更新");
                ((MeFragment) fragment).syncLoginHelper();
            }
            if (type == TYPE_REFRESH_SCORE) {
                ((MeFragment) fragment).updateScore();
            }
            // Both calls re-read the cached user info, so one event refreshes the name and the
            // gender icon together.
            if (type == TYPE_REFRESH_NAME) {
                ((MeFragment) fragment).updateName();
                ((MeFragment) fragment).updateGender();
            }
            if (type == TYPE_REFRESH_ORDERS) {
                ((MeFragment) fragment).updateOrdersDot();
            }
        }
    }
}

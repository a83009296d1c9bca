/*
 * Event that asks MainActivity to act: the type selects which activity method runs, and the
 * boolean flag supplies the on/off argument for the message flag, me badge and one-on-one setters.
 * For example, MeFragment sends TYPE_SET_BADGE with true when there are unfinished orders, which
 * ends in setMeFlag(true).
 */
package com.dorvilia.talkpallive.homeplugin.event;

import android.content.Context;

import com.dorvilia.talkpallive.homeplugin.MainActivity;

public class MainActivityEvent extends BaseEvent {
    private int type = 0;
    private int value = 0;
    private boolean flag;
    public static final int TYPE_CLASSROOM = 1;
    public static final int TYPE_SET_FLAG = 2;
    public static final int TYPE_CLOSE_DIALOG = 3;
    public static final int TYPE_SET_BADGE = 4;
    public static final int TYPE_CLOSE = 5;
    public static final int TYPE_SET_NOTICE = 6;

    public MainActivityEvent(int type) {
        this.type = type;
    }

    public MainActivityEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public MainActivityEvent(int type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }

    @Override
    public void handleActivityMainThread(Context activity) {
        // Only a MainActivity context acts. The constructors without a boolean leave flag false,
        // so a setter type built with them clears its indicator.
        if (activity instanceof MainActivity) {
            if (type == TYPE_CLASSROOM) {
                ((MainActivity) activity).classroom();
            }
            if (type == TYPE_SET_FLAG) {
                ((MainActivity) activity).setMessageFlag(flag);
            }
            if (type == TYPE_SET_BADGE) {
                ((MainActivity) activity).setMeFlag(flag);
            }
            if (type == TYPE_CLOSE_DIALOG) {
                ((MainActivity) activity).noop();
            }
            if (type == TYPE_CLOSE) {
                ((MainActivity) activity).loadUserOrders();
            }
            if (type == TYPE_SET_NOTICE) {
                ((MainActivity) activity).setOneOnOneFlag(flag);
            }
        }
    }
}

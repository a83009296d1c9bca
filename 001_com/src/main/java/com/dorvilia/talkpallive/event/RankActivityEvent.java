/*
 * Event that makes a RankActivity reload its ranking when the action is ACTION_SHOW_RANK; any
 * other context or action is ignored.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.RankActivity;

public class RankActivityEvent extends BaseEvent {

    public static final int ACTION_SHOW_RANK= 1;

    /**
     * Defaults to 0, which matches no action.
     */
    private int actionType = 0;

    public RankActivityEvent(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public void onActivityEvent(Context context) {
        if (context instanceof RankActivity) {
            if(actionType == ACTION_SHOW_RANK) ((RankActivity) context).loadRanking(true);
        }
    }
}

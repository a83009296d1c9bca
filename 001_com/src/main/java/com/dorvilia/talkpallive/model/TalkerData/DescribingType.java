/*
 * Event model for the describing turn. It adds the describing player and an int time limit to
 * BaseType, with plain getters and setters.
 */
package com.dorvilia.talkpallive.model.TalkerData;

/**
 *开始描述
 */

public class DescribingType extends BaseType {
    private PlayerBean player;
    private int time_limit;

    public PlayerBean getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBean player) {
        this.player = player;
    }

    public int getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(int time_limit) {
        this.time_limit = time_limit;
    }
}

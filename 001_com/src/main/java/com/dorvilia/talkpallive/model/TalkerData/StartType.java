/*
 * Start notification carrying a game id; TalkerHelper.loadLeaderBoard sends it as the leaderboard
 * key.
 */
package com.dorvilia.talkpallive.model.TalkerData;

/**
 * 开始游戏，通知类型
 */

public class StartType extends BaseType {
    int game;

    public int getGame() {
        return game;
    }

    public void setGame(int game) {
        this.game = game;
    }
}

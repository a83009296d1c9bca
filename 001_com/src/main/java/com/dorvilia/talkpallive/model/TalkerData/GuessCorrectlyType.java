/*
 * Adds the PlayerBean of the player concerned, with that player's score and ready state.
 */
package com.dorvilia.talkpallive.model.TalkerData;

public class GuessCorrectlyType extends BaseType {
    private PlayerBean player;

    public PlayerBean getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBean player) {
        this.player = player;
    }
}

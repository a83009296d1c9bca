/*
 * Event model that adds only the player who is choosing a word to BaseType.
 */
package com.dorvilia.talkpallive.model.TalkerData;

public class ChoosingWordType extends BaseType {
    private PlayerBean player;

    public PlayerBean getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBean player) {
        this.player = player;
    }
}

/*
 * Adds a read-only list of PlayerBean entries to the inherited type.
 */
package com.dorvilia.talkpallive.model.TalkerData;

import java.util.List;

public class PlayersType extends BaseType {
    private List<PlayerBean> players;

    public List<PlayerBean> getPlayers() {
        return players;
    }
}

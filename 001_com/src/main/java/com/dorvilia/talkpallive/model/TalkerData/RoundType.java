/*
 * Adds a read-only integer round number to the inherited type.
 */
package com.dorvilia.talkpallive.model.TalkerData;

public class RoundType extends BaseType {
    private int round;

    public int getRound() {
        return round;
    }
}

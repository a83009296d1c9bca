/*
 * A serializable holder for one room id, read and written through a getter and setter.
 */
package com.dorvilia.talkpallive.model.TalkerData;

import java.io.Serializable;

public class TalkerRoom implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

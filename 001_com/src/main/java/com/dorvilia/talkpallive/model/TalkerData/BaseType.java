/*
 * Supplies the type string inherited by each class that extends it.
 */
package com.dorvilia.talkpallive.model.TalkerData;

public class BaseType {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

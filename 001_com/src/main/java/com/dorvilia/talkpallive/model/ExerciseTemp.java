/*
 * Wrapper holding one Exercise in the field data, which is null until set.
 */
package com.dorvilia.talkpallive.model;

public class ExerciseTemp {

    private Exercise data;

    public Exercise getData() {
        return data;
    }

    public void setData(Exercise data) {
        this.data = data;
    }
}

/*
 * Wraps a list of Exercise items; the list is stored and returned as the same reference, not
 * copied.
 */
package com.dorvilia.talkpallive.model;

import java.util.List;

public class WatchExercise {
    private List<Exercise> data;

    public List<Exercise> getData() {
        return data;
    }

    public void setData(List<Exercise> data) {
        this.data = data;
    }
}

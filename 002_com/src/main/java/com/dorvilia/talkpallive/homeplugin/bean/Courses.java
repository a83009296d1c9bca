/*
 * Holds a list of CoursesEntity under the field data, with a getter and setter that store and
 * return that same list.
 */
package com.dorvilia.talkpallive.homeplugin.bean;

import com.dorvilia.talkpallive.model.CoursesEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Course模型
 */
public class Courses implements Serializable{

    private List<CoursesEntity> data;

    public List<CoursesEntity> getData() {
        return data;
    }

    public void setData(List<CoursesEntity> data) {
        this.data = data;
    }
}

/*
 * Row type for sectioned lists: one constructor makes a header row with a title, the other a
 * content row wrapping a CoursesEntity.
 */
package com.dorvilia.talkpallive.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class HomeBean extends SectionEntity<CoursesEntity>{

    public HomeBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HomeBean(CoursesEntity coursesEntity) {
        super(coursesEntity);
    }
}

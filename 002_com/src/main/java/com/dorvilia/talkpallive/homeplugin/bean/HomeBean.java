/*
 * Rows for a sectioned list: one constructor makes a header row with a title, the other makes an
 * item row wrapping a CoursesEntity.
 */
package com.dorvilia.talkpallive.homeplugin.bean;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.dorvilia.talkpallive.model.CoursesEntity;

/**
 * 首页HomeFragment中使用的扩展模型
 */
public class HomeBean extends SectionEntity<CoursesEntity> {

    public HomeBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HomeBean(CoursesEntity coursesEntity) {
        super(coursesEntity);
    }
}

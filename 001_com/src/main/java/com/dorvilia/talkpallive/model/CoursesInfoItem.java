/*
 * Holds the data for one row of a course info list, filled by whichever constructor matches the
 * row: course title and description, teacher name, bio and profile, or a title with a list of
 * features. Fields that a constructor does not take stay null.
 */
package com.dorvilia.talkpallive.model;

import java.util.List;

/**
 * One row of the course info list: the course (type 1), its teacher, or a titled list of
 * features; the no-argument row is a header without content.
 */
public class CoursesInfoItem {

    /**
     * Assigned only by the course constructor; the teacher, features and empty constructors leave
     * it at 0.
     */
    private int type;
    private String coursesTitle;
    private String coursesDes;
    private String teacherName;
    private String teacherBio;
    private String teacherProfile;
    private String title;
    private List<String> features;

    public CoursesInfoItem() {
    }

    public CoursesInfoItem(int type, String coursesTitle, String coursesDes) {
        this.type = type;
        this.coursesTitle = coursesTitle;
        this.coursesDes = coursesDes;
    }

    public CoursesInfoItem(String teacherName, String teacherBio, String teacherProfile) {
        this.teacherName = teacherName;
        this.teacherBio = teacherBio;
        this.teacherProfile = teacherProfile;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getFeatures.
     */
    public CoursesInfoItem(String title, List<String> features) {
        this.title = title;
        this.features = features;
    }

    public String getCoursesTitle() {
        return coursesTitle;
    }

    public String getCoursesDes() {
        return coursesDes;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherBio() {
        return teacherBio;
    }

    public String getTeacherProfile() {
        return teacherProfile;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getFeatures() {
        return features;
    }
}

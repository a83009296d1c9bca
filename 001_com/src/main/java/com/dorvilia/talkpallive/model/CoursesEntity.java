/*
 * Describes one course with text fields, a public flag, a schedule string and three nested objects
 * for the instructor, subscription and next lesson. Only id, title and description have setters;
 * every other field is read through a getter only.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;

public class CoursesEntity implements Serializable {
    private int id;
    private String title;
    private String cover;
    private String category;
    private String description;
    private String features;
    private String objectives;
    /**
     * A boolean, so it reads false whenever it was never assigned.
     */
    private boolean is_public;
    private String schedule;
    /**
     * Uses the top-level InstructorEntity, not the nested Courses.DataEntity.InstructorEntity.
     */
    private InstructorEntity instructor;
    private SubscriptionEntity subscription;
    private NextLessonEntity next_lesson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFeatures() {
        return features;
    }

    public String getObjectives() {
        return objectives;
    }

    public boolean isIs_public() {
        return is_public;
    }

    public String getSchedule() {
        return schedule;
    }

    public InstructorEntity getInstructor() {
        return instructor;
    }

    public SubscriptionEntity getSubscription() {
        return subscription;
    }

    public NextLessonEntity getNext_lesson() {
        return next_lesson;
    }
}

/*
 * Wraps a list of course records in a Serializable container, so the whole object graph can go
 * through Java serialization. The list element type is the top-level CoursesEntity. The nested
 * DataEntity, with its own InstructorEntity and SubscriptionEntity, is a separate, smaller course
 * shape that the data field does not hold.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;
import java.util.List;

public class Courses implements Serializable {
    /**
     * Elements are CoursesEntity, not Courses.DataEntity; the two types are not interchangeable
     * even though both describe a course.
     */
    private List<CoursesEntity> data;

    public List<CoursesEntity> getData() {
        return data;
    }

    public void setData(List<CoursesEntity> data) {
        this.data = data;
    }

    /**
     * Only id, title and description can be set here; poster, is_public, instructor and
     * subscription have getters only.
     */
    public static class DataEntity implements Serializable {
        private int id;
        private String title;
        private String description;
        private String poster;
        /**
         * Defaults to false when never assigned, so an unset value reads as not public.
         */
        private boolean is_public;
        private InstructorEntity instructor;
        private SubscriptionEntity subscription;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPoster() {
            return poster;
        }

        public boolean isIs_public() {
            return is_public;
        }

        public InstructorEntity getInstructor() {
            return instructor;
        }

        public SubscriptionEntity getSubscription() {
            return subscription;
        }

        /**
         * Has the same three fields as the top-level InstructorEntity but is a distinct type, so a
         * value of one cannot be assigned to the other; bio has no setter.
         */
        public static class InstructorEntity implements Serializable {
            private String username;
            private String bio;
            private String profile_image_url;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getBio() {
                return bio;
            }

            public String getProfile_image_url() {
                return profile_image_url;
            }

            public void setProfile_image_url(String profile_image_url) {
                this.profile_image_url = profile_image_url;
            }
        }

        /**
         * status is a free string; no set of allowed values is checked here.
         */
        public static class SubscriptionEntity implements Serializable {
            private String status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}

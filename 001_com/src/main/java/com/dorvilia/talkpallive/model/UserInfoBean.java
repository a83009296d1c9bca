/*
 * Holds a user's profile as a serializable tree: the bean wraps one DataEntity, and that entity
 * holds a list of SubscriptionsEntity items, each with a course id and a due date. Every nested
 * class implements Serializable as well, since serializing the outer bean would fail if any object
 * it reaches could not be serialized.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean implements Serializable {
    /**
     * Starts as null until setData is called, so callers must check it before reading the entity.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private int id;
        private String username;
        private String profile_image_url;
        private String gender;
        private String birthday;
        /**
         * Kept as a String, unlike pal_points, which is an int, so any arithmetic on coins needs
         * parsing first.
         */
        private String pal_coins;
        /**
         * This field, subscription_due_date and subscriptions have getters but no setters, so no
         * method here can assign them.
         */
        private int pal_points;
        private String subscription_due_date;
        /**
         * Can be null, because nothing here creates the list; for serialization to succeed, the
         * list instance must itself be serializable.
         */
        private List<SubscriptionsEntity> subscriptions;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getProfile_image_url() {
            return profile_image_url;
        }

        public void setProfile_image_url(String profile_image_url) {
            this.profile_image_url = profile_image_url;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPal_coins() {
            return pal_coins;
        }

        public void setPal_coins(String pal_coins) {
            this.pal_coins = pal_coins;
        }

        public int getPal_points() {
            return pal_points;
        }

        public String getSubscription_due_date() {
            return subscription_due_date;
        }

        public List<SubscriptionsEntity> getSubscriptions() {
            return subscriptions;
        }

        public static class SubscriptionsEntity implements Serializable {
            private int course_id;
            /**
             * Kept as raw text; this class does no date parsing or validation.
             */
            private String due_date;

            public int getCourse_id() {
                return course_id;
            }

            public String getDue_date() {
                return due_date;
            }
        }
    }
}

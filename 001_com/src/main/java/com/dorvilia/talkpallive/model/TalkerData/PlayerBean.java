/*
 * Describes one player by position, score, ready flag and the user behind it. The nested UserBean
 * is reused by the join, leave, play and result message types, so changing it changes every
 * message that carries a user.
 */
package com.dorvilia.talkpallive.model.TalkerData;

import android.graphics.Bitmap;

public class PlayerBean {
    private int position;
    private int score;
    /**
     * Defaults to false, so a player counts as not ready until setReady(true) is called.
     */
    private boolean ready;
    private UserBean user;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The user behind a player; every field, including the bitmap, has a getter and a setter.
     */
    public static class UserBean {
        private int id;
        private String username;
        private String gender;
        private String profile_image_url;
        /**
         * Transient, so both Java serialization and Gson skip it. It starts null, holds a Bitmap
         * set through setHeaderBitmap, and must be set again on any copy made by serializing.
         */
        private transient Bitmap headerBitmap;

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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getProfile_image_url() {
            return profile_image_url;
        }

        public void setProfile_image_url(String profile_image_url) {
            this.profile_image_url = profile_image_url;
        }

        public Bitmap getHeaderBitmap() {
            return headerBitmap;
        }

        public void setHeaderBitmap(Bitmap headerBitmap) {
            this.headerBitmap = headerBitmap;
        }
    }
}

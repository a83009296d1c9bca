/*
 * Wraps a list of ranked users, each reduced to a username and a profile image URL. Entries carry
 * no score or index, so list order is the only place a position is kept.
 */
package com.dorvilia.talkpallive.model;

import java.util.List;

public class Rank {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        private String username;
        private String profile_image_url;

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
    }
}

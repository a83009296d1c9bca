/*
 * Wraps a list of leaderboard entries, each with a user id, name, image URL, weekly score and rank
 * number. Every entry field has a setter, so code can fill or adjust entries after they are built.
 */
package com.dorvilia.talkpallive.model;

import java.util.List;

public class RankBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        private int id;
        private String username;
        private String profile_image_url;
        /**
         * An int, so fractional scores cannot be represented.
         */
        private int weekly_score;
        /**
         * Held apart from weekly_score and never derived from it here, so whoever sets scores must
         * also set rank numbers if the two should agree.
         */
        private int rankNum;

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

        public int getWeekly_score() {
            return weekly_score;
        }

        public int getRankNum() {
            return rankNum;
        }

        public void setWeekly_score(int weekly_score) {
            this.weekly_score = weekly_score;
        }

        public void setRankNum(int rankNum) {
            this.rankNum = rankNum;
        }
    }
}

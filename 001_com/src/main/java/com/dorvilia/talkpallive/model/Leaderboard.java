/*
 * Holds leaderboard entries, each pairing an integer score with a nested user made of id,
 * username, profile image url and rank_iv. The list keeps the order it was given in; nothing here
 * sorts by score or assigns ranks.
 */
package com.dorvilia.talkpallive.model;

import java.util.List;

public class Leaderboard {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Plain int with no range check, so negative or zero scores are kept as given.
         */
        private int score;
        private UserEntity user;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public static class UserEntity {
            private int id;
            private String username;
            private String profile_image_url;
            /**
             * An int carried alongside the user; no value range is enforced here.
             */
            private int rank_iv;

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

            public int getRank_iv() {
                return rank_iv;
            }

            public void setRank_iv(int rank_iv) {
                this.rank_iv = rank_iv;
            }
        }
    }
}

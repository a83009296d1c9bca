/*
 * Wraps the data returned for a login: a user id, a token, a username and a sign string, all
 * Serializable. Only id and username have setters; token and sign are read-only here.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private int id;
        /**
         * No setter, so this class only lets it be read.
         */
        private String token;
        private String username;
        private String sign;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getSign() {
            return sign;
        }
    }
}

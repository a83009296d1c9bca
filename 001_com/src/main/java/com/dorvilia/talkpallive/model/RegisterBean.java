/*
 * Wraps the fields sent to register an account in a single user object. Pin and password have
 * setters but no getters, so code outside the class can fill them but never read them back.
 */
package com.dorvilia.talkpallive.model;

public class RegisterBean {
    private UserEntity user;

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * Phone number, username, gender, birthday and channel are plain strings with both getter and
     * setter, and no format checks happen here.
     */
    public static class UserEntity {
        private String phone_number;
        /**
         * Write-only; the setter stores the value as given, with no format or length check.
         */
        private String pin;
        private String username;
        private String gender;
        private String birthday;
        private String channel;
        private String password;

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setPin(String pin) {
            this.pin = pin;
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

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}

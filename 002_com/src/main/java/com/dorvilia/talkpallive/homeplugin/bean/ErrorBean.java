/*
 * Holds the per-field message lists from the errors object of an error body. Only username,
 * verify, phone_number and balance have fields here.
 */
package com.dorvilia.talkpallive.homeplugin.bean;

import java.util.List;

public class ErrorBean {
    private ErrorsEntity errors;

    public ErrorsEntity getErrors() {
        return errors;
    }

    /**
     * Each list is the messages for one field and stays null unless something sets it; verify and
     * balance have no setters.
     */
    public static class ErrorsEntity {
        private List<String> username;
        private List<String> verify;
        private List<String> phone_number;
        private List<String> balance;

        public List<String> getUsername() {
            return username;
        }

        public void setUsername(List<String> username) {
            this.username = username;
        }

        public List<String> getVerify() {
            return verify;
        }

        public List<String> getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(List<String> phone_number) {
            this.phone_number = phone_number;
        }

        public List<String> getBalance() {
            return balance;
        }
    }
}

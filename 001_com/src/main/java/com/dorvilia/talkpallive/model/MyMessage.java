/*
 * Wraps a single message: its content string and the sender, of which only the username is kept.
 * getData().getSent_by().getUsername() reaches the name and throws if data or sent_by is null.
 */
package com.dorvilia.talkpallive.model;

public class MyMessage {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String content;
        /**
         * Getter only; this class has no setter for the sender.
         */
        private SentByEntity sent_by;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public SentByEntity getSent_by() {
            return sent_by;
        }

        public static class SentByEntity {
            private String username;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}

/*
 * Wraps one message with an id, a body, a creation time string and a sender that holds an id and a
 * profile image url.
 */
package com.dorvilia.talkpallive.model;

public class NewMsg {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private int id;
        private String body;
        /**
         * Kept as the raw string; no date parsing happens here.
         */
        private String created_at;
        private SenderEntity sender;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public SenderEntity getSender() {
            return sender;
        }

        public void setSender(SenderEntity sender) {
            this.sender = sender;
        }

        /**
         * Has the same fields as MessageInfoBean's SenderEntity but is a separate class, so a
         * sender cannot be passed from one to the other; values must be copied field by field.
         */
        public static class SenderEntity {
            private int id;
            private String profile_image_url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProfile_image_url() {
                return profile_image_url;
            }

            public void setProfile_image_url(String profile_image_url) {
                this.profile_image_url = profile_image_url;
            }
        }
    }
}

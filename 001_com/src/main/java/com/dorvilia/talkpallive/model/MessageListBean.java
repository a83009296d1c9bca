/*
 * Holds a list of conversations. Each has an id, a subject, an unread count, an update time, a
 * last message holding only its body, and a list of participants with username, display name and
 * profile image url. Every nested type implements Serializable, which Java serialization needs for
 * the whole graph reachable from a MessageListBean.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;
import java.util.List;

public class MessageListBean implements Serializable {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private int id;
        private String subject;
        /**
         * setUnread_count allows changing the count in place, e.g. setting it to 0; nothing here
         * keeps it from going negative.
         */
        private int unread_count;
        private String updated_at;
        private LastMessageEntity last_message;
        /**
         * No setter; the list reference is returned as is, so callers who change it change this
         * object.
         */
        private List<ParticipantsEntity> participants;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSubject() {
            return subject;
        }

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public LastMessageEntity getLast_message() {
            return last_message;
        }

        public List<ParticipantsEntity> getParticipants() {
            return participants;
        }

        public static class LastMessageEntity implements Serializable {
            private String body;

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }
        }

        public static class ParticipantsEntity implements Serializable {
            private String username;
            /**
             * Read-only here, unlike username and profile_image_url, which both have setters.
             */
            private String display_name;
            private String profile_image_url;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getDisplay_name() {
                return display_name;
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

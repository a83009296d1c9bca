/*
 * Holds one page of chat messages plus a paging cursor. Each message entry implements
 * MultiItemEntity from BaseRecyclerViewAdapterHelper, so a multi-type adapter asks getItemType for
 * the row layout, and that value is whatever msgType holds. The nested MessageEntity carries an id
 * as well as body, time and sender, but it has no msgType and is not a MultiItemEntity.
 */
package com.dorvilia.talkpallive.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MessageInfoBean {
    private List<DataEntity> data;
    /**
     * Has a getter but no setter here; getCursors().getBefore() reaches the cursor string and
     * throws if paging or cursors is null.
     */
    private PagingEntity paging;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public PagingEntity getPaging() {
        return paging;
    }

    public static class DataEntity implements MultiItemEntity {
        private String body;
        private String created_at;
        private SenderEntity sender;
        /**
         * An int that starts at 0, so an entry whose type was never set is shown as type 0.
         */
        private int msgType;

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

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        /**
         * The chat row layout: 0 a message from the other side, 1 one of the user's own.
         */
        @Override
        public int getItemType() {
            // Returns msgType unchanged, e.g. after setMsgType(1) the adapter receives 1.
            return msgType;
        }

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

        /**
         * Shares SenderEntity with DataEntity but adds an id and lacks msgType.
         */
        public static class MessageEntity {
            private int id;
            private String body;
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
        }
    }

    public static class PagingEntity {
        private CursorsEntity cursors;

        public CursorsEntity getCursors() {
            return cursors;
        }

        public static class CursorsEntity {
            /**
             * No setter exists for it in this class.
             */
            private String before;

            public String getBefore() {
                return before;
            }
        }
    }
}

/*
 * Wraps one integer unread count inside a data object; getData().getUnread_count() reads it and
 * throws if data is null.
 */
package com.dorvilia.talkpallive.model;

public class NewMsgCount {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private int unread_count;

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }
    }
}

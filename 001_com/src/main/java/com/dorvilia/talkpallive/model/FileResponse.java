/*
 * Wraps one nested data object whose only field is a url string; getData().getUrl() reaches it and
 * throws if data is null.
 */
package com.dorvilia.talkpallive.model;

public class FileResponse {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

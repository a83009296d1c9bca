/*
 * Serializable holder for banner entries, each with an id, a title, a link target and a media
 * object holding a URL.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;

public class BannerBean implements Serializable {

    /**
     * The outer class has no fields; each banner is one DataEntity.
     */
    public static class DataEntity implements Serializable {
        private int id;
        private String title;
        private String link_to;
        private MediaEntity media;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink_to() {
            return link_to;
        }

        /**
         * Null when no media was set; link_to and media have no setters here.
         */
        public MediaEntity getMedia() {
            return media;
        }

        public static class MediaEntity implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}

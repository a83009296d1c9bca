/*
 * Holds a list of named entries: properties wrap a list in which each entry pairs a name with a
 * list of integer ids. Every level implements Serializable, so the whole tree serializes together
 * as long as its lists do.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;
import java.util.List;

public class ReviewReplayTitleData implements Serializable {
    private PropertiesBean properties;

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    public static class PropertiesBean implements Serializable {
        /**
         * Null until it is set, so callers iterating it must check for null first.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {
            private String name;
            private List<Integer> ids;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns the held list itself, not a copy, so changes to it show in this bean.
             */
            public List<Integer> getIds() {
                return ids;
            }
        }
    }
}

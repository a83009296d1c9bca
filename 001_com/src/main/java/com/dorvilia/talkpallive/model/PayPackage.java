/*
 * Wraps a list of purchasable package entries, and that list is its only top-level field. Each
 * entry pairs its pricing details with a selection flag that callers set and read through setSel
 * and isSel.
 */
package com.dorvilia.talkpallive.model;

import java.util.List;

public class PayPackage {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        private String id;
        private String period;
        /**
         * Price is a float, so amounts like 0.1 are stored only approximately; round it before
         * showing or comparing.
         */
        private float price;
        private String sub_title;
        private List<String> tags;
        private int num;
        private String company;
        /**
         * Defaults to false, so no entry counts as selected until setSel(true) is called on it.
         */
        private boolean sel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPeriod() {
            return period;
        }

        public float getPrice() {
            return price;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public List<String> getTags() {
            return tags;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }
    }
}

/*
 * Holds a user's order list and answers whether any order is still open. isHasUnfinishOrder walks
 * the list in order and stops at the first entry whose status is exactly "Processing". The match
 * is case-sensitive, so a status of "processing" does not count.
 */
package com.dorvilia.talkpallive.model.RetrofitData;

import java.io.Serializable;
import java.util.List;

public class UserOrders implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String status;
        /**
         * A double, so money amounts are approximate; round before showing or comparing.
         */
        private double amount;
        private int pal_coins;
        private ProductDetailBean product_detail;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public double getAmount() {
            return amount;
        }

        public int getPal_coins() {
            return pal_coins;
        }

        public void setPal_coins(int pal_coins) {
            this.pal_coins = pal_coins;
        }

        public ProductDetailBean getProduct_detail() {
            return product_detail;
        }

        public static class ProductDetailBean implements Serializable {
            private String course_title;
            private String period;
            private List<String> tags;
            /**
             * The product detail keeps its own status apart from the order's status, and only the
             * order-level status is checked for open orders.
             */
            private String status;

            public String getCourse_title() {
                return course_title;
            }

            public String getPeriod() {
                return period;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }

    /**
     * An order still "Processing" is unfinished: it must be paid or cancelled before a new one.
     */
    public boolean isHasUnfinishOrder() {
        // A null list counts as no orders and yields false instead of throwing.
        if (data != null) {
            for (DataBean order : data) {
                // Null entries are skipped, and calling equals on the constant keeps a null status
                // from throwing.
                if (order != null && "Processing".equals(order.getStatus())) {
                    return true;
                }
            }
        }
        // Also reached for an empty list, so data of size 0 returns false.
        return false;
    }
}

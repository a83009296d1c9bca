/*
 * Models a payment reply split into a data part and an errors part. Callers read getData for the
 * created order, the subscription and the pay request, and getErrors for any messages. The pay
 * request reuses every PayBean field through its empty subclass, so code that takes a PayBean
 * accepts it unchanged.
 */
package com.dorvilia.talkpallive.model;

import java.util.List;

public class PCPayResult {
    private DataBean data;
    private ErrorsBean errors;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ErrorsBean getErrors() {
        return errors;
    }

    public static class DataBean {
        private OrderBean order;
        /**
         * Typed as Object, so its contents have no compile-time type and callers must check them
         * before any cast.
         */
        private Object subscription;
        private PayRequestBean pay_request;

        public OrderBean getOrder() {
            return order;
        }

        public Object getSubscription() {
            return subscription;
        }

        public PayRequestBean getPay_request() {
            return pay_request;
        }

        public static class OrderBean {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /** The WeChat pay request: the same fields as PayBean. */
        public static class PayRequestBean extends PayBean {
        }
    }

    public static class ErrorsBean {
        /**
         * Has no setter or initializer, so it stays null unless filled outside the shown methods;
         * check before iterating.
         */
        private List<String> balance;

        public List<String> getBalance() {
            return balance;
        }
    }
}

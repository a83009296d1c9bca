package com.dorvilia.talkpallive.model;

import com.google.gson.annotations.SerializedName;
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

        public static class PayRequestBean {
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String timestamp;
            @SerializedName("package")
            private String packageX;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getSign() {
                return sign;
            }
        }
    }

    public static class ErrorsBean {
        private List<String> balance;

        public List<String> getBalance() {
            return balance;
        }
    }
}

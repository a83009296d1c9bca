/*
 * Mutable request record of three strings, all null until set, with no checks on format or value.
 */
package com.dorvilia.talkpallive.model;

public class PayReqBean {

    private String product;
    private String subscription_plan_id;
    /**
     * Kept as a String, not a number, so any number format is up to the code that sets it.
     */
    private String pal_coins;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getSubscription_plan_id() {
        return subscription_plan_id;
    }

    public void setSubscription_plan_id(String subscription_plan_id) {
        this.subscription_plan_id = subscription_plan_id;
    }

    public String getPal_coins() {
        return pal_coins;
    }

    public void setPal_coins(String pal_coins) {
        this.pal_coins = pal_coins;
    }
}

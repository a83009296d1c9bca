/*
 * Parses GET users/{id}/orders bodies with Gson into UserOrders and checks isHasUnfinishOrder. It
 * must be true for a list holding a "Processing" order beside a "Completed" one, and false for
 * lists of only Completed and Canceled orders or for an empty list.
 */
package com.dorvilia.talkpallive.model.RetrofitData;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** Before a new order, GET users/{id}/orders decides: an order still "Processing" blocks it. */
public class UserOrdersTest {

    private static UserOrders parse(String json) {
        return new Gson().fromJson(json, UserOrders.class);
    }

    @Test
    public void anOrderStillProcessingIsUnfinished() {
        // The Processing order also has fields the Completed one lacks, and its product_detail
        // status "Active" is a separate field from the order status.
        assertTrue(parse("{\"data\":[{\"id\":1,\"status\":\"Completed\",\"amount\":30},"
                + "{\"id\":2,\"status\":\"Processing\",\"amount\":30,\"pal_coins\":0,"
                + "\"product_detail\":{\"course_title\":\"Primary\",\"period\":\"1 m\",\"status\":\"Active\"}}]}")
                .isHasUnfinishOrder());
    }

    @Test
    public void completedAndCanceledOrdersAreFinished() {
        assertFalse(parse("{\"data\":[{\"id\":1,\"status\":\"Completed\"},{\"id\":2,\"status\":\"Canceled\"}]}")
                .isHasUnfinishOrder());
        // An empty data array counts as having no unfinished order.
        assertFalse(parse("{\"data\":[]}").isHasUnfinishOrder());
    }
}

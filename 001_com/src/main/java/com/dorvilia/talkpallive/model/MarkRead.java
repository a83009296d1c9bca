/*
 * Holds an int array of receipts and returns the same array instance that was set.
 */
package com.dorvilia.talkpallive.model;

public class MarkRead {
    private int[] receipts;

    public int[] getReceipts() {
        return receipts;
    }

    public void setReceipts(int[] receipts) {
        this.receipts = receipts;
    }
}

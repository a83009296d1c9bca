/*
 * Pairs one word string with a boolean result flag, both with getters and setters; result defaults
 * to false.
 */
package com.dorvilia.talkpallive.model;

public class MultipleItemBean {
    private String itemWord;
    private boolean result;

    public String getItemWord() {
        return itemWord;
    }

    public void setItemWord(String itemWord) {
        this.itemWord = itemWord;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}

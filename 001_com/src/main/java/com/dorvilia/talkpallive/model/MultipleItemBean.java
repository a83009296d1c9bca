package com.dorvilia.talkpallive.model;

public class MultipleItemBean {
    private String itemWord;
    private boolean result;

    public void setItemWord(String itemWord) {
        this.itemWord = itemWord;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}

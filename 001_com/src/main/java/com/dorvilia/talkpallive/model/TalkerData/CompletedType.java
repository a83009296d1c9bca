/*
 * Adds a single word string to the inherited type, with a getter and a setter.
 */
package com.dorvilia.talkpallive.model.TalkerData;

public class CompletedType extends BaseType {
    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}

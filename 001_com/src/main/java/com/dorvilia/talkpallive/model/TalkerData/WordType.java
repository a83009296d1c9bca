/*
 * A BaseType subtype that carries one word string, with a getter and a setter.
 */
package com.dorvilia.talkpallive.model.TalkerData;

public class WordType extends BaseType {
    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}

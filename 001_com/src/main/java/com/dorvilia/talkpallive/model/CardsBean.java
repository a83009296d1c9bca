/*
 * Serializable card record whose text and mix values travel under the JSON keys "text" and "mix"
 * while the Java fields carry other names.
 */
package com.dorvilia.talkpallive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardsBean implements Serializable {

    /**
     * Gson reads and writes this under the key "text", so renaming the field does not change the
     * JSON format.
     */
    @SerializedName("text")
    private String textX;
    private String image;
    @SerializedName("mix")
    private boolean mixX;
    /**
     * Starts at -1 so an unset flag differs from 0; the implicit no-arg constructor runs this
     * initializer, so Gson keeps -1 when the key is missing.
     */
    private int answerFlag = -1;

    public String getTextX() {
        return textX;
    }

    public void setTextX(String textX) {
        this.textX = textX;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isMixX() {
        return mixX;
    }

    public void setMixX(boolean mixX) {
        this.mixX = mixX;
    }

    public int getAnswerFlag() {
        return answerFlag;
    }

    public void setAnswerFlag(int answerFlag) {
        this.answerFlag = answerFlag;
    }
}

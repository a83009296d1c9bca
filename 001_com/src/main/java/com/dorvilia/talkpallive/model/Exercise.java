/*
 * Describes one exercise as a Serializable record with slots for text, a translation, a picture, a
 * question and answer, choices, cards, and phonetic, episode and video strings, plus a recording
 * flag. Only id, type and text have setters; everything else is read through getters.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;
import java.util.List;

public class Exercise implements Serializable {
    private int id;
    /**
     * Kept as a String; nothing here restricts which values it may take.
     */
    private String type;
    private String text;
    private String chinese;
    private String picture;
    private String question;
    private String answer;
    private List<String> choices;
    private List<CardsBean> cards;
    private String mix;
    private String phonetic;
    private String episode;
    private String video;
    /**
     * Read with isDisRecording and defaults to false when never assigned.
     */
    private boolean disRecording;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getChinese() {
        return chinese;
    }

    public String getPicture() {
        return picture;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public List<String> getChoices() {
        return choices;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    public String getMix() {
        return mix;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getEpisode() {
        return episode;
    }

    public String getVideo() {
        return video;
    }

    public boolean isDisRecording() {
        return disRecording;
    }
}

package com.dorvilia.talkpallive.model.TalkerData;

import java.util.List;

public class CandidateWordsType extends BaseType {
    private List<String> words;
    private int time_limit;

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public int getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(int time_limit) {
        this.time_limit = time_limit;
    }
}

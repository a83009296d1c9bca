/*
 * Adds a list of candidate words and an integer time limit to the inherited type, both read-only.
 */
package com.dorvilia.talkpallive.model.TalkerData;

import java.util.List;

public class CandidateWordsType extends BaseType {
    private List<String> words;
    private int time_limit;

    public List<String> getWords() {
        return words;
    }

    public int getTime_limit() {
        return time_limit;
    }
}

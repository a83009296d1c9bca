/*
 * Holds a speech rating result as a URL plus a list of rated lines. Each line has overall,
 * fluency, integrity and pronunciation scores, a sample text and per-word results, and each word
 * breaks down further into subword texts. Scores are doubles at both line and word level, so
 * fractional values are kept.
 */
package com.dorvilia.talkpallive.model;

import java.util.List;

public class RatingResult {
    private List<LinesEntity> lines;
    private String url;

    public List<LinesEntity> getLines() {
        return lines;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class LinesEntity {
        /**
         * The line's overall score, stored apart from the three component scores; nothing here
         * computes it from them.
         */
        private double score;
        private double fluency;
        private double integrity;
        private double pronunciation;
        private String sample;
        private List<WordsEntity> words;

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public double getFluency() {
            return fluency;
        }

        public double getIntegrity() {
            return integrity;
        }

        public double getPronunciation() {
            return pronunciation;
        }

        public String getSample() {
            return sample;
        }

        public List<WordsEntity> getWords() {
            return words;
        }

        public static class WordsEntity {
            private String text;
            /**
             * A plain int with no named constants here, so its meaning lives with the code that
             * reads it.
             */
            private int type;
            private double score;
            /**
             * Has no setter, so it stays as filled; check it for null before iterating.
             */
            private List<SubwordsEntity> subwords;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public List<SubwordsEntity> getSubwords() {
                return subwords;
            }

            /**
             * Exposes only the subtext, with no setter.
             */
            public static class SubwordsEntity {
                private String subtext;

                public String getSubtext() {
                    return subtext;
                }
            }
        }
    }
}

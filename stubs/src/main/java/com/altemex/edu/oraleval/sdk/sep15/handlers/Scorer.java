// Stand-in for the oral-evaluation SDK's scoring service (vendor SDK, renamed): scores recorded speech against the reference text, locally, from the speech's timing and loudness.
package com.altemex.edu.oraleval.sdk.sep15.handlers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * There is no speech recogniser here, so the words are not heard: the speech is measured. The
 * reference text's words are laid over the spoken audio in order, each taking the time its
 * syllables need at the speaker's pace; a word the speech does not reach is missed. A word's
 * score (0-10) is the share of it that was spoken, lowered when it was spoken much more quietly
 * than the rest. Per line: pronunciation (0-100) is the words' mean score, integrity (0-100) the
 * share of the words spoken, fluency (0-100) falls with a pace far from the usual one and with
 * pauses where the text has no punctuation, and the score (0-100) weighs the three 6:2:2.
 * The result is the service's JSON: {"lines":[{"sample","score","fluency","integrity",
 * "pronunciation","words":[{"text","type","score","subwords":[{"subtext"}]}]}]}.
 */
class Scorer {
    /** The type of a word. */
    static final int TYPE_WORD = 1;
    /** The type of punctuation, which gets no score. */
    static final int TYPE_PUNCTUATION = 4;

    /** The time one syllable takes at the usual pace, in frames. */
    private static final double FRAMES_PER_SYLLABLE = 12;
    /** Paces this far from the usual one still count as reading all the words. */
    private static final double SLOWEST_PACE = 1.6;
    private static final double FASTEST_PACE = 0.6;
    /** Silence inside the speech this long or longer is a pause. */
    private static final int PAUSE_FRAMES = 15;

    private static final Pattern TOKEN = Pattern.compile("[\\p{L}\\p{N}']+|[^\\s\\p{L}\\p{N}']+");
    private static final Pattern VOWELS = Pattern.compile("[aeiouy]+");

    private final List<Line> lines = new ArrayList<>();

    Scorer(String text, boolean plainText) {
        List<String> samples = new ArrayList<>();
        if (!plainText) {
            try {
                collectStrings(new JSONObject(text), samples);
            } catch (JSONException e) {
                samples.clear();
            }
        }
        if (samples.isEmpty()) {
            for (String line : text.split("\n")) {
                samples.add(line);
            }
        }
        for (String sample : samples) {
            if (!sample.trim().isEmpty()) {
                lines.add(new Line(sample.trim()));
            }
        }
    }

    boolean hasWords() {
        for (Line line : lines) {
            if (line.wordCount > 0) {
                return true;
            }
        }
        return false;
    }

    String score(Speech speech) {
        List<Word> words = new ArrayList<>();
        double expected = 0;
        for (Line line : lines) {
            for (Word word : line.words) {
                if (word.type == TYPE_WORD) {
                    words.add(word);
                    expected += word.syllables.size() * FRAMES_PER_SYLLABLE;
                }
            }
        }
        List<Float> voiced = speech.voicedLevels();
        double pace = voiced.isEmpty() ? 1 : voiced.size() / expected;
        double framesPerExpected = Math.max(FASTEST_PACE, Math.min(SLOWEST_PACE, pace));
        double meanLevel = mean(voiced, 0, voiced.size());

        // Each word takes its frames from the voiced audio in order.
        double at = 0;
        for (Word word : words) {
            double need = word.syllables.size() * FRAMES_PER_SYLLABLE * framesPerExpected;
            int from = (int) Math.min(voiced.size(), Math.round(at));
            int to = (int) Math.min(voiced.size(), Math.round(at + need));
            word.spoken = need <= 0 ? 0 : Math.min(1, (to - from) / need);
            double quieter = to > from ? meanLevel - mean(voiced, from, to) : 0;
            double loudness = Math.max(0, Math.min(1, 1 - Math.max(0, quieter - 6) / 20));
            word.score = 10 * word.spoken * (0.7 + 0.3 * loudness);
            at += need;
        }

        // Speech that stops short of the text is taken at the fastest usual pace, the rest unread.
        double paceFactor = voiced.isEmpty() ? 0 : Math.max(0, 1 - Math.abs(Math.log(framesPerExpected)) / Math.log(3));
        int pauses = speech.pauses(PAUSE_FRAMES);
        try {
            JSONArray jsonLines = new JSONArray();
            for (Line line : lines) {
                jsonLines.put(line.toJson(paceFactor, Math.max(0, pauses - line.punctuationCount)));
            }
            return new JSONObject().put("lines", jsonLines).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double mean(List<Float> values, int from, int to) {
        if (to <= from) {
            return 0;
        }
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += values.get(i);
        }
        return sum / (to - from);
    }

    private static void collectStrings(Object json, List<String> out) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                collectStrings(object.get(keys.next()), out);
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                collectStrings(array.get(i), out);
            }
        } else if (json instanceof String) {
            out.add((String) json);
        }
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static final class Line {
        final String sample;
        final List<Word> words = new ArrayList<>();
        int wordCount;
        int punctuationCount;

        Line(String sample) {
            this.sample = sample;
            Matcher m = TOKEN.matcher(sample);
            while (m.find()) {
                Word word = new Word(m.group());
                words.add(word);
                if (word.type == TYPE_WORD) {
                    wordCount++;
                } else {
                    punctuationCount++;
                }
            }
        }

        JSONObject toJson(double paceFactor, int extraPauses) throws JSONException {
            JSONArray jsonWords = new JSONArray();
            double scoreSum = 0;
            double spokenSum = 0;
            for (Word word : words) {
                jsonWords.put(word.toJson());
                if (word.type == TYPE_WORD) {
                    scoreSum += word.score;
                    spokenSum += word.spoken;
                }
            }
            double pronunciation = wordCount == 0 ? 0 : 10 * scoreSum / wordCount;
            double integrity = wordCount == 0 ? 0 : 100 * spokenSum / wordCount;
            double fluency = spokenSum == 0 ? 0 : 100 * paceFactor / (1 + 0.25 * extraPauses);
            double score = 0.6 * pronunciation + 0.2 * fluency + 0.2 * integrity;
            return new JSONObject()
                    .put("sample", sample)
                    .put("score", round1(score))
                    .put("fluency", round1(fluency))
                    .put("integrity", round1(integrity))
                    .put("pronunciation", round1(pronunciation))
                    .put("words", jsonWords);
        }
    }

    private static final class Word {
        final String text;
        final int type;
        final List<String> syllables;
        double spoken;
        double score;

        Word(String text) {
            this.text = text;
            boolean isWord = Character.isLetterOrDigit(text.codePointAt(0)) || text.startsWith("'");
            this.type = isWord ? TYPE_WORD : TYPE_PUNCTUATION;
            this.syllables = isWord ? syllables(text) : new ArrayList<String>();
        }

        JSONObject toJson() throws JSONException {
            JSONArray subwords = new JSONArray();
            for (String syllable : syllables) {
                subwords.put(new JSONObject().put("subtext", syllable));
            }
            return new JSONObject()
                    .put("text", text)
                    .put("type", type)
                    .put("score", round1(score))
                    .put("subwords", subwords);
        }

        /**
         * The word split after each vowel group, a consonant run going with the next syllable
         * but its first letter ("better" -> bet|ter); a final silent e joins the last syllable.
         */
        static List<String> syllables(String word) {
            List<String> out = new ArrayList<>();
            String lower = word.toLowerCase(Locale.US);
            Matcher m = VOWELS.matcher(lower);
            List<int[]> groups = new ArrayList<>();
            while (m.find()) {
                groups.add(new int[]{m.start(), m.end()});
            }
            if (groups.size() > 1 && lower.endsWith("e") && !lower.endsWith("le")
                    && groups.get(groups.size() - 1)[0] == lower.length() - 1) {
                groups.remove(groups.size() - 1);
            }
            if (groups.isEmpty()) {
                out.add(word);
                return out;
            }
            int start = 0;
            for (int i = 0; i < groups.size() - 1; i++) {
                int vowelEnd = groups.get(i)[1];
                int nextVowel = groups.get(i + 1)[0];
                int consonants = nextVowel - vowelEnd;
                int cut = consonants <= 1 ? vowelEnd : vowelEnd + 1;
                out.add(word.substring(start, cut));
                start = cut;
            }
            out.add(word.substring(start));
            return out;
        }
    }

    /** The recorded audio as 20 ms frames: each frame's level and whether it is speech. */
    static final class Speech {
        /** 20 ms at 16 kHz, 16-bit. */
        private static final int FRAME_BYTES = 640;
        /** A frame louder than this (dB below full scale) is speech. */
        private static final float SPEECH_LEVEL = -40f;

        private final List<Float> levels = new ArrayList<>();
        private final byte[] partial = new byte[FRAME_BYTES];
        private int partialLength;
        private int lastSpeechFrame = -1;
        private int firstSpeechFrame = -1;

        /** Adds recorded audio; gives the loudness of its loudest frame, 0 to 100. */
        int add(byte[] audio, int length) {
            float loudest = -90f;
            for (int i = 0; i < length; i++) {
                partial[partialLength++] = audio[i];
                if (partialLength == FRAME_BYTES) {
                    float level = level(partial);
                    if (level > SPEECH_LEVEL) {
                        if (firstSpeechFrame < 0) {
                            firstSpeechFrame = levels.size();
                        }
                        lastSpeechFrame = levels.size();
                    }
                    levels.add(level);
                    loudest = Math.max(loudest, level);
                    partialLength = 0;
                }
            }
            return (int) Math.max(0, Math.min(100, (loudest + 60) * 100 / 60));
        }

        boolean heard() {
            return firstSpeechFrame >= 0;
        }

        int lengthMs() {
            return levels.size() * 20;
        }

        int trailingSilenceMs() {
            return (levels.size() - 1 - lastSpeechFrame) * 20;
        }

        /** The levels of the speech frames, in order. */
        List<Float> voicedLevels() {
            List<Float> out = new ArrayList<>();
            for (float level : levels) {
                if (level > SPEECH_LEVEL) {
                    out.add(level);
                }
            }
            return out;
        }

        /** Runs of silence of at least minFrames between the first and the last speech. */
        int pauses(int minFrames) {
            int count = 0;
            int run = 0;
            for (int i = firstSpeechFrame + 1; i <= lastSpeechFrame && firstSpeechFrame >= 0; i++) {
                if (levels.get(i) > SPEECH_LEVEL) {
                    if (run >= minFrames) {
                        count++;
                    }
                    run = 0;
                } else {
                    run++;
                }
            }
            return count;
        }

        private static float level(byte[] frame) {
            double sum = 0;
            for (int i = 0; i + 1 < frame.length; i += 2) {
                int sample = (short) ((frame[i] & 0xff) | (frame[i + 1] << 8));
                sum += (double) sample * sample;
            }
            double rms = Math.sqrt(sum / (frame.length / 2));
            return rms < 1 ? -90f : (float) (20 * Math.log10(rms / 32768));
        }
    }
}

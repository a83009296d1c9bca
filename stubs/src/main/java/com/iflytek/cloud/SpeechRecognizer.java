// Stand-in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud): dictation with no speech service; what the session hears is handed to it as text (hear), and it answers with the service's JSON results.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A listening session runs from startListening to stopListening. Each utterance handed to
 * {@link #hear(String)} while listening comes back as a partial result, one "ws" entry a word,
 * in the service's JSON ({"sn":n,"ls":false,"ws":[{"cw":[{"w":word,"sc":0}]}]}). stopListening ends
 * the speech and sends the last, empty result ("ls":true); a session that heard nothing ends
 * with error 10118 instead. Callbacks run on the calling thread.
 */
public class SpeechRecognizer {
    public static final int SUCCESS = 0;
    /** startListening while a session is still running. */
    public static final int ERROR_ENGINE_BUSY = 21003;

    private static SpeechRecognizer recognizer;

    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private boolean speechBegun;
    private int sentenceNumber;

    private SpeechRecognizer() {
    }

    /** Gives null until SpeechUtility.createUtility has run, as the SDK does. */
    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (initListener != null) {
            initListener.onInit(SUCCESS);
        }
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /** "params" with null clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        if (this.listener != null) {
            return ERROR_ENGINE_BUSY;
        }
        this.listener = listener;
        speechBegun = false;
        sentenceNumber = 0;
        return SUCCESS;
    }

    /** What the microphone hears in this session, as text; ignored when no session runs. */
    public void hear(String text) {
        RecognizerListener current = listener;
        if (current == null || text == null || text.trim().isEmpty()) {
            return;
        }
        if (!speechBegun) {
            speechBegun = true;
            current.onBeginOfSpeech();
        }
        sentenceNumber++;
        current.onResult(new RecognizerResult(resultJson(sentenceNumber, false, text.trim().split("\\s+"))), false);
    }

    /** Ends the speech; the last result follows, or error 10118 when nothing was heard. */
    public void stopListening() {
        RecognizerListener current = listener;
        if (current == null) {
            return;
        }
        listener = null;
        if (!speechBegun) {
            current.onError(new SpeechError(SpeechError.ERROR_NO_SPEECH, "您好像没有说话哦"));
            return;
        }
        current.onEndOfSpeech();
        current.onResult(new RecognizerResult(resultJson(sentenceNumber + 1, true, new String[0])), true);
    }

    /** Ends the session with no result. */
    public void cancel() {
        listener = null;
    }

    /** Ends the session and lets the recognizer go; createRecognizer then makes a new one. */
    public boolean destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            if (recognizer == this) {
                recognizer = null;
            }
        }
        return true;
    }

    private static String resultJson(int sn, boolean last, String[] words) {
        try {
            JSONArray ws = new JSONArray();
            for (String word : words) {
                // Words are joined as they come, so each but the session's first carries its space.
                boolean first = sn == 1 && ws.length() == 0;
                JSONObject candidate = new JSONObject().put("w", (first ? "" : " ") + word).put("sc", 0);
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(candidate)));
            }
            return new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("ed", 0).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

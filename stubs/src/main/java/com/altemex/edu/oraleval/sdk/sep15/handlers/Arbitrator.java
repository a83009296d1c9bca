// Stand-in for the oral-evaluation SDK's Arbitrator (vendor SDK, renamed): runs one evaluation on the SDK's worker thread: records from the microphone, detects the speech, and scores it locally (Scorer) against the reference text.
package com.altemex.edu.oraleval.sdk.sep15.handlers;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.altemex.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.altemex.edu.oraleval.sdk.sep15.SDKError;
import com.altemex.edu.oraleval.sdk.sep15.intf.ISDK;
import com.altemex.edu.oraleval.sdk.sep15.intf.MessageProcessor;
import com.altemex.edu.oraleval.sdk.sep15.utils.LogBuffer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The evaluation of the running OralEvalSDK. The recorder thread reads 16 kHz mono 16-bit audio
 * from the microphone and hands it to this object's handler; each piece is passed on to the
 * callback with its loudness, and, with voice detection on, the recording ends by itself when
 * no speech comes within the wait or when the speech is followed by the set silence. stop()
 * ends it too. The result is scored from the recorded audio and the reference text, and the
 * recording is saved as a WAV file whose file: URL goes with the result.
 */
public class Arbitrator implements MessageProcessor {
    private static final String TAG = "Arbitrator";

    public static volatile Arbitrator current;

    public enum ExternalEvents {
        exStop, exCancel
    }

    static final int SAMPLE_RATE = 16000;
    /** Audio is read and judged in pieces of 100 ms. */
    private static final int PIECE_BYTES = SAMPLE_RATE / 10 * 2;
    /** The longest recording. */
    private static final int MAX_RECORDING_MS = 60000;
    /** Pieces read ahead of the judging; a microphone that reads faster than real time waits. */
    private static final int PIECES_AHEAD = 8;

    private static final int MSG_STARTED = 1;
    private static final int MSG_AUDIO = 2;
    private static final int MSG_RECORDER_FAILED = 3;

    private final ISDK sdk;
    private final IOralEvalSDK.ICallback callback;
    private final OralEvalSDKFactory.StartConfig config;
    private final Handler handler;
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private final Scorer.Speech speech = new Scorer.Speech();
    private final Semaphore piecesAhead = new Semaphore(PIECES_AHEAD);
    private volatile boolean recording = true;
    private boolean finished;

    public Arbitrator(ISDK sdk) {
        this.sdk = sdk;
        this.callback = sdk.getCallback();
        this.config = sdk.getConfig();
        current = this;
        handler = sdk.createHandler(TAG, this);
        callback.c();
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "OralEvalSDK-recorder").start();
    }

    public void handleExternalEvent(ExternalEvents event, Object data) {
        if (finished) {
            return;
        }
        if (event == ExternalEvents.exStop) {
            finish(IOralEvalSDK.EndReason.UserAction);
        } else if (event == ExternalEvents.exCancel) {
            finished = true;
            recording = false;
            LogBuffer.instance.info(TAG, "cancelled");
            callback.b();
            sdk.release();
        }
    }

    @Override
    public void process(Message msg) {
        if (msg.what == MSG_AUDIO) {
            piecesAhead.release();
        }
        if (finished) {
            return;
        }
        switch (msg.what) {
            case MSG_STARTED:
                callback.a(sdk, SAMPLE_RATE);
                break;
            case MSG_AUDIO:
                onAudio((byte[]) msg.obj, msg.arg1);
                break;
            case MSG_RECORDER_FAILED:
                finished = true;
                recording = false;
                LogBuffer.instance.error(TAG, "recorder: " + msg.obj, null);
                callback.a(sdk, new SDKError(SDKError.RECORDER, String.valueOf(msg.obj)),
                        IOralEvalSDK.OfflineSDKError.None);
                sdk.release();
                break;
            default:
                break;
        }
    }

    private void onAudio(byte[] piece, int length) {
        audio.write(piece, 0, length);
        callback.a(sdk, piece, 0, length);
        int volume = speech.add(piece, length);
        callback.b(sdk, volume);
        if (config.isVadEnabled()) {
            if (!speech.heard() && speech.lengthMs() >= config.getVadBeforeMs()) {
                finish(IOralEvalSDK.EndReason.NoVoice);
                return;
            }
            if (speech.heard() && speech.trailingSilenceMs() >= config.getVadAfterMs()) {
                finish(IOralEvalSDK.EndReason.VoiceEnd);
                return;
            }
        }
        if (speech.lengthMs() >= MAX_RECORDING_MS) {
            finish(IOralEvalSDK.EndReason.MaxLength);
        }
    }

    private void finish(IOralEvalSDK.EndReason reason) {
        finished = true;
        recording = false;
        LogBuffer.instance.info(TAG, "recording ended: " + reason + ", " + speech.lengthMs() + " ms");
        Scorer scorer = new Scorer(config.getOralText(), config.isPlainText());
        if (!scorer.hasWords()) {
            callback.a(sdk, new SDKError(SDKError.TEXT, "no word in the text"),
                    IOralEvalSDK.OfflineSDKError.NoWordInText);
            sdk.release();
            return;
        }
        String result = scorer.score(speech);
        LogBuffer.instance.info(TAG, "result: " + result);
        callback.a(sdk, result, true, saveRecording(), reason);
        sdk.release();
    }

    /** The recording as a WAV file; its file: URL, or null when it can't be written. */
    private String saveRecording() {
        byte[] pcm = audio.toByteArray();
        try {
            File file = File.createTempFile("oraleval-", ".wav");
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(wavHeader(pcm.length));
                out.write(pcm);
            } finally {
                out.close();
            }
            return file.toURI().toString();
        } catch (IOException e) {
            LogBuffer.instance.error(TAG, "the recording could not be saved", e);
            return null;
        }
    }

    private static byte[] wavHeader(int dataLength) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, 36 + dataLength);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, 1);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putShort(h, 32, 2);
        putShort(h, 34, 16);
        putAscii(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    /** The recorder thread. */
    private void record() {
        AudioRecord recorder;
        try {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, PIECE_BYTES * 2));
        } catch (RuntimeException e) {
            send(MSG_RECORDER_FAILED, 0, String.valueOf(e));
            return;
        }
        try {
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                send(MSG_RECORDER_FAILED, 0, "the microphone could not be opened");
                return;
            }
            recorder.startRecording();
            send(MSG_STARTED, 0, null);
            while (recording) {
                if (!piecesAhead.tryAcquire(50, TimeUnit.MILLISECONDS)) {
                    continue;
                }
                byte[] piece = new byte[PIECE_BYTES];
                int length = recorder.read(piece, 0, piece.length);
                if (length < 0) {
                    send(MSG_RECORDER_FAILED, 0, "read error " + length);
                    return;
                }
                if (length > 0) {
                    send(MSG_AUDIO, length, piece);
                } else {
                    piecesAhead.release();
                    Thread.sleep(10);
                }
            }
            recorder.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            send(MSG_RECORDER_FAILED, 0, String.valueOf(e));
        } finally {
            recorder.release();
        }
    }

    private void send(int what, int arg1, Object obj) {
        Message msg = handler.obtainMessage(what, arg1, 0, obj);
        handler.sendMessage(msg);
    }
}

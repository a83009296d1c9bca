// Stand-in for the oral-evaluation SDK's IOralEvalSDK (vendor SDK, renamed): a running evaluation and its callbacks.
package com.altemex.edu.oraleval.sdk.sep15;

public interface IOralEvalSDK {

    /** Ends the recording; the result follows through ICallback. */
    void stop();

    /** Ends the recording with no result. */
    void cancel();

    String getLog();

    /** Why a recording ended. */
    enum EndReason {
        /** stop() was called. */
        UserAction,
        /** The speech was followed by the configured span of silence. */
        VoiceEnd,
        /** No speech came within the configured wait. */
        NoVoice,
        /** The recording reached its longest length. */
        MaxLength
    }

    /** What went wrong in the local scorer, beside an SDKError. */
    enum OfflineSDKError {
        None,
        /** The reference text has no word to score. */
        NoWordInText
    }

    /** The names are the ones the app implements them under. */
    interface ICallback {
        /** Recording started; the int is the audio's sample rate. */
        void a(IOralEvalSDK sdk, int sampleRate);

        /** The evaluation failed. */
        void a(IOralEvalSDK sdk, SDKError error, OfflineSDKError offlineError);

        /** The evaluation ended with its result (JSON). */
        void a(IOralEvalSDK sdk, String result, boolean offline, String url, EndReason endReason);

        /** The loudness of the latest audio, 0 to 100. */
        void b(IOralEvalSDK sdk, int volume);

        /** Recorded audio: 16 kHz mono 16-bit PCM. */
        void a(IOralEvalSDK sdk, byte[] buffer, int offset, int length);

        /** Compressed audio sent to the service; the local scorer sends none. */
        void b(IOralEvalSDK sdk, byte[] buffer, int offset, int length);

        /** The service's later result at a URL; the local scorer has none. */
        void a(IOralEvalSDK sdk, String url);

        /** The evaluation was cancelled. */
        void b();

        /** The evaluation is starting. */
        void c();
    }
}

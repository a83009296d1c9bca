// Stand-in for the oral-evaluation SDK's OralEvalSDKFactory (vendor SDK, renamed): starts an evaluation (the in-source OralEvalSDK) and holds its StartConfig.
package com.altemex.edu.oraleval.sdk.sep15;

import android.content.Context;

import java.lang.reflect.Constructor;

public class OralEvalSDKFactory {
    private OralEvalSDKFactory() {
    }

    /** Starts recording and evaluating the config's text; the name is the one the app calls. */
    public static IOralEvalSDK a(Context context, StartConfig config, IOralEvalSDK.ICallback callback) {
        try {
            // OralEvalSDK is the app's own (package-private) class in this package.
            Class<?> sdkClass = Class.forName("com.altemex.edu.oraleval.sdk.sep15.OralEvalSDK");
            Constructor<?> constructor = sdkClass.getDeclaredConstructor(Context.class, StartConfig.class,
                    IOralEvalSDK.ICallback.class);
            constructor.setAccessible(true);
            return (IOralEvalSDK) constructor.newInstance(context, config, callback);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("OralEvalSDK could not be started", e);
        }
    }

    /**
     * What to evaluate and how. The one-letter setters are the names the app calls: a(boolean),
     * b(int) and c(int) are read as the voice detection switch, the wait for speech and the
     * silence that ends it (the app sets 8000 and 2000 ms, as it sets vad_bos and vad_eos for
     * dictation); the meaning of b(boolean), c(boolean), e(String) and a(float) is not known
     * from the app, so they are kept and not used.
     */
    public static class StartConfig {
        private final String oralText;
        private boolean plainText = true;
        private boolean vadEnabled;
        private int vadBeforeMs = 8000;
        private int vadAfterMs = 2000;
        private boolean optionB;
        private boolean optionC;
        private String optionE;
        private float factorA;

        public StartConfig(String oralText) {
            this.oralText = oralText;
        }

        /** The reference text to be read out. */
        public String getOralText() {
            return oralText;
        }

        /** False when the text is JSON rather than plain text. */
        public void setPlainText(boolean plainText) {
            this.plainText = plainText;
        }

        public boolean isPlainText() {
            return plainText;
        }

        /** Whether log lines are kept for getLog. */
        public boolean getLogMode() {
            return true;
        }

        /** Voice detection on or off. */
        public void a(boolean vadEnabled) {
            this.vadEnabled = vadEnabled;
        }

        /** Milliseconds to wait for speech before the recording ends. */
        public void b(int vadBeforeMs) {
            this.vadBeforeMs = vadBeforeMs;
        }

        /** Milliseconds of silence after speech that end the recording. */
        public void c(int vadAfterMs) {
            this.vadAfterMs = vadAfterMs;
        }

        public void b(boolean option) {
            optionB = option;
        }

        public void c(boolean option) {
            optionC = option;
        }

        public void e(String option) {
            optionE = option;
        }

        public void a(float factor) {
            factorA = factor;
        }

        public boolean isVadEnabled() {
            return vadEnabled;
        }

        public int getVadBeforeMs() {
            return vadBeforeMs;
        }

        public int getVadAfterMs() {
            return vadAfterMs;
        }
    }
}

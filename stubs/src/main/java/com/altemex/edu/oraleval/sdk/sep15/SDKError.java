// Stand-in for the oral-evaluation SDK's SDKError (vendor SDK, renamed): an evaluation error; b is its code.
package com.altemex.edu.oraleval.sdk.sep15;

public class SDKError {
    // Codes are negative, in the range the app's error table (EvaluationHepler.showErrorCode) maps.
    /** The microphone could not be opened or read. */
    public static final int RECORDER = -1;
    /** The reference text has no word to score. */
    public static final int TEXT = -2;

    /** The error's code. */
    public final int b;
    private final String message;

    public SDKError(int code, String message) {
        this.b = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "SDKError{code=" + b + ", " + message + "}";
    }
}

// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): C, the library's constants.
package com.google.android.exoplayer2;

/**
 * Holds only a handful of ExoPlayer's C constants and its two time converters, not the library's
 * full set.
 */
public final class C {

    private C() {
    }

    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final long TIME_END_OF_SOURCE = Long.MIN_VALUE;
    public static final int LENGTH_UNSET = -1;
    public static final int RESULT_END_OF_INPUT = -1;
    public static final int INDEX_UNSET = -1;

    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET ? TIME_UNSET : timeUs / 1000;
    }

    public static long msToUs(long timeMs) {
        return timeMs == TIME_UNSET ? TIME_UNSET : timeMs * 1000;
    }
}

/*
 * Supplies the eight microphone drawables indexed by level, 0 through 7.
 */
package com.dorvilia.talkpallive.utils;

import com.dorvilia.talkpallive.R;

/**
 * 录音时按音量显示的麦克风图标，从静音到最大
 */
public class MicUtil {

    private MicUtil() {
    }

    public static int[] getMicIcons() {
        // A new array is built on each call, so callers may hold or change it freely; valid
        // indices run from 0 to 7.
        return new int[]{R.drawable.mic_0, R.drawable.mic_1, R.drawable.mic_2, R.drawable.mic_3,
                R.drawable.mic_4, R.drawable.mic_5, R.drawable.mic_6, R.drawable.mic_7};
    }
}

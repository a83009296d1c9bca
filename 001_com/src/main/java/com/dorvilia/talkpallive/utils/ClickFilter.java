/*
 * Debounces three independent actions, clicks, sends and emoji, each with its own timestamp. A
 * call is accepted only when the interval has passed since the last accepted call.
 */
package com.dorvilia.talkpallive.utils;

/**
 * 防止重复点击：每个方法在间隔内第二次调用时返回true
 */
public class ClickFilter {

    public static final long CLICK_INTERVAL = 1000;

    public static final long EMOJI_INTERVAL = 300;

    public static long lastClickTime = 0L;

    public static long lastSendTime = 0L;

    public static long lastEmojiTime = 0L;

    private ClickFilter() {
    }

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A rejected call does not move the timestamp. For example, with an accept at 0 ms, a call
        // at 900 ms returns true and a call at 1000 ms returns false and is accepted, because 1000
        // − 0 is not less than 1000.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastSend() {
        long now = System.currentTimeMillis();
        if (now - lastSendTime < CLICK_INTERVAL) {
            return true;
        }
        lastSendTime = now;
        return false;
    }

    public static boolean isFastEmoji() {
        long now = System.currentTimeMillis();
        if (now - lastEmojiTime < EMOJI_INTERVAL) {
            return true;
        }
        lastEmojiTime = now;
        return false;
    }

    /**
     * Shares lastEmojiTime with isFastEmoji, so a call to either one throttles the other.
     */
    public static boolean isTooFrequent() {
        return isFastEmoji();
    }
}

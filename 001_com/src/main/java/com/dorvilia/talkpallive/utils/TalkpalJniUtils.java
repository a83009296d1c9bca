package com.dorvilia.talkpallive.utils;

/**
 * Stands for the app's native library (libtalkpal), which is not part of the project. Its string is
 * one part of the seed of the key that encrypts the cached user data; here that part is empty.
 */
public class TalkpalJniUtils {

    private TalkpalJniUtils() {
    }

    public static String getStringFormC() {
        return "";
    }
}

/*
 * Date helpers around SimpleDateFormat. toMillis and parseDate delegate to dateToMillis, which
 * delegates to parseMillis with a day-only format.
 */
package com.dorvilia.talkpallive.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private TimeUtils() {
    }

    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    public static String formatDate(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * "yyyy-MM-dd" to the millis of that day's start; -1 when the text is no such date
     */
    public static long dateToMillis(String date) {
        // A new format on every call keeps calls from sharing a SimpleDateFormat, which is not
        // thread-safe; the day starts in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN);
        // Strict parsing rejects impossible dates: "2021-02-30" gives -1 instead of rolling over
        // into March.
        format.setLenient(false);
        return parseMillis(date, format);
    }

    public static long toMillis(String date) {
        return dateToMillis(date);
    }

    public static long parseDate(String date) {
        return dateToMillis(date);
    }

    public static long parseMillis(String date, SimpleDateFormat format) {
        try {
            // parse(String) reads from the start and ignores any trailing text, so "2021-01-05x"
            // still parses; -1 is returned only on a ParseException.
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
}

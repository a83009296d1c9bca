/*
 * Converts date strings into display text or counts: Chinese date labels, day and month
 * differences, and relative phrases such as 3天前. Most inputs are UTC timestamps like
 * 2017-01-01T08:30:00.000Z, which go through the private parseUtcDate; it slices the string at
 * fixed positions. The methods then either take an absolute millisecond difference and split it
 * into days, hours and minutes, or format the Date in the device's default zone. The remaining
 * methods parse plain yyyy-MM-dd strings with SimpleDateFormat. Every formatter is a local created
 * per call, so none is shared between threads. Failures are mostly caught and printed, then turned
 * into null, 0 or an empty string depending on the method.
 */
package com.dorvilia.talkpallive.homeplugin.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtils {

    /**
     * The quoted 'Z' matches a plain letter, so the parser's zone is set to UTC explicitly;
     * "2017-01-01T08:30:00.000Z" gives "2017年01月01日16:30" in Beijing. Returns null if parsing fails.
     */
    public static String formatChineseDateTime(String dateStr) {
        String timeValue = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date theDate = format.parse(dateStr);
            // This formatter has no zone set, so the output uses the default zone rather than the
            // UTC used for parsing.
            format = new SimpleDateFormat("yyyy'年'MM'月'dd'日'HH:mm");
            timeValue = format.format(theDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeValue;
    }

    /**
     * Subtracts the day-of-year values of the two dates, with the lengths of any earlier years of
     * the date added, and appends 天; returns null if parsing fails. timeLong only feeds the log.
     */
    public static String dayDifferenceText(String dateStr) {
        String daytime = null;
        try {
            SimpleDateFormat schemaFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            schemaFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date theDate = schemaFormat.parse(dateStr);
            Date nowDate = new Date();
            long timeLong = nowDate.getTime() - theDate.getTime();

            // Calendar.getInstance uses the default zone, so both day-of-year values are local
            // days; a UTC instant near midnight can fall on a different local day.
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(theDate);
            int temp = calendar.get(Calendar.DAY_OF_YEAR);

            calendar.setTime(nowDate);
            int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
            Calendar date = Calendar.getInstance();
            date.setTime(theDate);
            // Each pass adds one full year length, starting from theDate's own year. Example:
            // theDate 2016-12-31 is day 366 and now 2017-01-02 is day 2, so nowDay becomes 2 + 366
            // = 368 and the result is 368 - 366 = 2天. If theDate is in a later year than now, the
            // loop does not run and the result can be negative.
            while (date.get(Calendar.YEAR) < calendar.get(Calendar.YEAR)) {
                nowDay += date.getActualMaximum(Calendar.DAY_OF_YEAR);
                date.add(Calendar.YEAR, 1);
            }
            daytime = (nowDay - temp) + "天";

            L.logInfo(dateStr + "  时差：" + timeLong + "---" + daytime + "----");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return daytime;
    }

    /**
     * Parses yyyy-MM-dd in the default zone and subtracts the two day-of-year values, ignoring the
     * year fields. Example: 2024-03-01 (day 61) seen on 2024-03-05 (day 65) gives 4. Returns 0
     * when parsing fails.
     */
    public static int daysSinceDate(String dateStr) {
        int daytime = 0;
        try {
            SimpleDateFormat schemaFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            Date theDate = schemaFormat.parse(dateStr);
            Date nowDate = new Date();
            long timeLong = nowDate.getTime() - theDate.getTime();

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(theDate);
            int temp = calendar.get(Calendar.DAY_OF_YEAR);

            calendar.setTime(nowDate);
            daytime = calendar.get(Calendar.DAY_OF_YEAR) - temp;

            L.logInfo(dateStr + "  时差：" + timeLong + "---" + daytime + "----");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return daytime;
    }

    /**
     * Returns the whole-day distance regardless of argument order: the absolute millisecond gap
     * divided by 86,400,000 and truncated. For example, 2024-01-01 and 2024-01-31 give 30. The
     * throws clause is declared, but a ParseException is caught here and 0 is returned.
     */
    public static long daysBetweenDates(String first, String last) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long DAY = 0;
        try {
            Date date1 = sdf.parse(first);
            Date date2 = sdf.parse(last);
            long time1 = date1.getTime();
            long time2 = date2.getTime();

            long diff;
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }

            DAY = diff / (1000 * 60 * 60 * 24);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DAY;
    }

    /**
     * Splits the absolute gap between two yyyy-MM-dd HH:mm:ss times into {days, hours, minutes,
     * seconds}. Each part is the total in that unit minus the larger units already taken. Example:
     * 2024-01-01 00:00:00 and 2024-01-02 03:04:05 differ by 97,445 s, giving 1 day, 27 - 24 = 3
     * hours, 1624 - 1440 - 180 = 4 minutes and 5 seconds. If parsing fails, all four stay 0.
     */
    public static long[] timeBetweenParts(String first, String last) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long DAY = 0;
        long HOUR = 0;
        long MINUTE = 0;
        long SECOND = 0;
        try {
            Date date1 = sdf.parse(first);
            Date date2 = sdf.parse(last);
            long time1 = date1.getTime();
            long time2 = date2.getTime();

            long diff;
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }

            DAY = diff / (24 * 60 * 60 * 1000);
            HOUR = (diff / (60 * 60 * 1000) - DAY * 24);
            MINUTE = ((diff / (60 * 1000)) - DAY * 24 * 60 - HOUR * 60);
            SECOND = (diff / 1000 - DAY * 24 * 60 * 60 - HOUR * 60 * 60 - MINUTE * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new long[]{DAY, HOUR, MINUTE, SECOND};
    }

    /**
     * Picks the largest unit of the absolute gap between dateStr and now. The order is years (12
     * months of 30 days), then 30-day months, days, hours and minutes. For a 400-day gap, ss = 13
     * and year = 1, giving 1年前; 59 days give 1月前. A gap under a minute falls to the 1分钟前 default,
     * and so does null or empty input, since getTime on a null Date throws and the exception is
     * caught.
     */
    public static String relativeTimeAgo(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-DD'T'HH:mm:ss.sss'Z'");
        try {
            Date createdAt = parseUtcDate(dateStr);
            Date now = new Date();
            long diff;
            long createdAtTime = createdAt.getTime();
            long nowTime = now.getTime();
            if (createdAtTime < nowTime) {
                diff = nowTime - createdAtTime;
            } else {
                diff = createdAtTime - nowTime;
            }

            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            long ss = day / 30;
            long year = ss / 12;
            L.logInfo(dateStr + "----   时差是：   " + day + "天" + hour + "小时" + min + "分" + s + "秒");
            if (year > 0)
                return year + "年前";
            if (ss > 0)
                return ss + "月前";
            if (day > 0)
                return day + "天前";
            if (hour > 0)
                return hour + "小时前";
            if (min > 0)
                return min + "分钟前";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1分钟前";
    }

    /**
     * Output comes from the MM-dd HH:mm formatter in the default zone, so 2017-01-01T08:30:00.000Z
     * gives 01-01 16:30 in Beijing. Empty input reaches format as null, which throws, and null is
     * returned.
     */
    public static String formatMonthDayTime(String dateStr) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat formatMin = new SimpleDateFormat("HH:mm");
        String time = null;

        try {
            Date created2 = parseUtcDate(dateStr);
            time = format.format(created2);
            L.logInfo(dateStr + "----   时差是：   " + time);
        } catch (Exception e) {
            e.printStackTrace();
            time = null;
        }
        return time;
    }

    /**
     * Formats nextDateStr, with the pattern chosen by its absolute gap from dateStr. A gap of 360
     * days or more gives yyyy-MM-dd HH:mm. A gap from 4 whole minutes up to that gives MM-dd
     * HH:mm. A gap under 4 minutes leaves null. With an empty dateStr, nextDateStr is always
     * formatted as MM-dd HH:mm.
     */
    public static String formatRelativeTime(String dateStr, String nextDateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatMouth = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat formatMin = new SimpleDateFormat("HH:mm");
        String time = null;
        try {
            if (!TextUtils.isEmpty(dateStr)) {
                Date nextDate = parseUtcDate(nextDateStr);
                Date createdAt = parseUtcDate(dateStr);
                long diff;
                // createdAtTime holds nextDate and nowTime holds dateStr; only their absolute
                // difference is used.
                long createdAtTime = nextDate.getTime();
                long nowTime = createdAt.getTime();
                if (createdAtTime < nowTime) {
                    diff = nowTime - createdAtTime;
                } else {
                    diff = createdAtTime - nowTime;
                }

                long day = diff / (24 * 60 * 60 * 1000);
                long hour = (diff / (60 * 60 * 1000) - day * 24);
                long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);

                long ss = day / 30;
                long year = ss / 12;
                if (year > 0) {
                    time = format.format(nextDate);
                } else if (ss > 0) {
                    time = formatMouth.format(nextDate);
                } else if (day > 0) {
                    time = formatMouth.format(nextDate);
                } else if (hour > 0) {
                    time = formatMouth.format(nextDate);
                } else if (min > 3) {
                    time = formatMouth.format(nextDate);
                }
            } else {
                Date nextDate = parseUtcDate(nextDateStr);
                time = formatMouth.format(nextDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Formats in the default zone with the caller's pattern. An invalid pattern's
     * IllegalArgumentException and a null date from empty input are both caught, giving null.
     */
    public static String formatWithPattern(String dateStr, String dateFormat) {
        String time = null;
        try {
            Date date = parseUtcDate(dateStr);
            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            time = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * No exception is caught here. Empty input passes null to format, and input shorter than 23
     * characters fails inside parseUtcDate; both errors reach the caller.
     */
    public static String formatDateMinute(String dateStr) {
        String time = null;
        Date date = parseUtcDate(dateStr);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        time = format1.format(date);
        return time;
    }

    /**
     * Works like formatDateMinute but with a yyyy-MM-dd pattern, and errors likewise reach the
     * caller.
     */
    public static String formatDateOnly(String dateStr) {
        String time = null;
        Date date = parseUtcDate(dateStr);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        time = format1.format(date);
        return time;
    }

    /**
     * Today's date in the default zone, the same text getCurrentDate returns.
     */
    public static String getTodayDate() {
        String time = null;
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        time = format.format(date);
        return time;
    }

    /**
     * An invalid pattern throws IllegalArgumentException to the caller.
     */
    public static String formatNowWithPattern(String pattern) {
        String time = null;
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        time = format.format(date);
        return time;
    }

    /**
     * Returns HH:mm when the instant is after local midnight today; otherwise it cuts the
     * yyyy-MM-dd HH:mm text after the position of dateStr's first hyphen. Both strings start with
     * a four-digit year, so that position is 4, and 2017-01-01T08:30:00.000Z seen on a later day
     * gives 01-01 16:30 in Beijing. Null, empty input and any exception all give an empty string.
     */
    public static String formatTodayOrTime(String dateStr) {
        String time = "";
        try {
            if (dateStr != null && !"".equals(dateStr)) {
                Date created2 = parseUtcDate(dateStr);
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                time = format1.format(created2);
                Calendar nowTime = Calendar.getInstance();
                // Only hour, minute and second are zeroed; MILLISECOND keeps the value it had when
                // the Calendar was created.
                Calendar todayBeginTime = Calendar.getInstance();
                todayBeginTime.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
                todayBeginTime.set(Calendar.MONTH, nowTime.get(Calendar.MONTH));
                todayBeginTime.set(Calendar.DAY_OF_MONTH, nowTime.get(Calendar.DAY_OF_MONTH));
                todayBeginTime.set(Calendar.HOUR_OF_DAY, 0);
                todayBeginTime.set(Calendar.MINUTE, 0);
                todayBeginTime.set(Calendar.SECOND, 0);
                Calendar yesterBeginTime = Calendar.getInstance();
                yesterBeginTime.set(Calendar.YEAR, nowTime.get(Calendar.YEAR));
                yesterBeginTime.set(Calendar.MONTH, nowTime.get(Calendar.MONTH));
                yesterBeginTime.set(Calendar.DAY_OF_MONTH, nowTime.get(Calendar.DAY_OF_MONTH) - 1);
                yesterBeginTime.set(Calendar.HOUR_OF_DAY, 0);
                yesterBeginTime.set(Calendar.MINUTE, 0);
                yesterBeginTime.set(Calendar.SECOND, 0);
                // nowTime is reused here to hold the parsed instant for the after() comparison.
                nowTime.setTime(created2);
                if (nowTime.after(todayBeginTime)) {
                    time = time.split(" ")[1];//today
                } else {
                    time = time.substring(dateStr.indexOf("-") + 1, time.length());//month day
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = "";
        }
        return time;
    }

    /**
     * Labels a UTC timestamp by calendar-day distance from today. Both dates go through yyyy-MM-dd
     * and back, which drops the time of day, so 23:59 and 00:01 on the next local day are one day
     * apart. The gap is absolute, so the direction from today does not change the label. Distance
     * 0 gives 今天 HH:mm, 1 gives 明天, 2 gives 后天, and 3 or more gives MM月dd日 HH:mm. Empty input or
     * any exception gives "".
     */
    public static String formatDayLabel(String dateStr) {
        String res = "";
        try {
            if (TextUtils.isEmpty(dateStr)) {
                return res;
            }
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            Date createdAt = parseUtcDate(dateStr);
            Date now = new Date();
            String createdAtDay = fmt.format(createdAt);
            String nowDay = fmt.format(now);
            Date createdAtDayDate = fmt.parse(createdAtDay);
            Date nowDayDate = fmt.parse(nowDay);
            long diff;
            long createdAtTime = createdAtDayDate.getTime();
            long nowTime = nowDayDate.getTime();
            if (createdAtTime < nowTime) {
                diff = nowTime - createdAtTime;
            } else {
                diff = createdAtTime - nowTime;
            }
            long day = diff / (24 * 60 * 60 * 1000);
            long ss = day / 30;
            long year = ss / 12;
            SimpleDateFormat fmt1 = null;
            // ss > 0 already covers year > 0, so this branch takes every gap of 30 days or more.
            if (year > 0 || ss > 0) {
                fmt1 = new SimpleDateFormat("MM月dd日 HH:mm");
            } else if (day > 0) {
                if (day == 1) {
                    fmt1 = new SimpleDateFormat("明天 HH:mm");
                } else if (day == 2) {
                    fmt1 = new SimpleDateFormat("后天 HH:mm");
                } else {
                    fmt1 = new SimpleDateFormat("MM月dd日 HH:mm");
                }
            } else {
                fmt1 = new SimpleDateFormat("今天 HH:mm");
            }
            if (fmt1 != null) {
                res = fmt1.format(createdAt);
            }
        } catch (Exception e) {
            res = "";
            e.printStackTrace();
        }
        return res;
    }

    // Reads a UTC timestamp such as 2017-01-01T08:30:00.000Z by fixed character positions.
    private static Date parseUtcDate(String dateStr) {
        // A null result here makes callers that call getTime or format on it throw.
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        String year = dateStr.substring(0, 4);
        String month = dateStr.substring(5, 7);
        String day = dateStr.substring(8, 10);
        String hour = dateStr.substring(11, 13);
        String min = dateStr.substring(14, 16);
        String sec = dateStr.substring(17, 19);
        // Positions 20 to 22 hold the milliseconds, so the input needs at least 23 characters. A
        // shorter string throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        int miliusSecond = Integer.valueOf(dateStr.substring(20, 23));
        // Calendar months are zero-based, hence the - 1 on the month.
        GregorianCalendar greCal = new GregorianCalendar(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(min), Integer.valueOf(sec));
        greCal.set(Calendar.MILLISECOND, miliusSecond);
        // The zone is set before getTimeInMillis computes the instant from the stored fields, so
        // those fields are read as UTC wall-clock values.
        greCal.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        Date date = new Date(greCal.getTimeInMillis());
        return date;
    }

    /**
     * Steps bef forward one day (modes 0 and 2) or one month (mode 1) until it passes aft, then
     * subtracts one. Equal dates give 0, and 2024-01-01 to 2024-01-31 gives 30 in mode 0. Mode 2
     * divides the day count by 365, so 730 days give 2. A null endDate means today. If begDate is
     * after endDate, the loop never runs and -1 results. A mode outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException at the log line, since arr is used only there.
     */
    public static int countIntervalBetween(String begDate, String endDate, int mode) {
        String[] arr = {"天", "月", "年"};
        String dateFormat = "yyyy-MM-dd";
        if (mode == 1) dateFormat = "yyyy-MM";

        int count = 0;
        if (endDate == null) {
            endDate = getCurrentDate();
        }

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Calendar bef = Calendar.getInstance();
        Calendar aft = Calendar.getInstance();
        // If begDate fails to parse, both calendars keep roughly the current time and the count
        // comes out as 0.
        try {
            bef.setTime(sdf.parse(begDate));
            aft.setTime(sdf.parse(endDate));
        } catch (Exception e) {
            System.out.println("wrong occured");
        }
        while (!bef.after(aft)) {
            count++;
            if (mode == 1) {
                bef.add(Calendar.MONTH, 1);
            } else {
                bef.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        count--;
        if (mode == 2) {
            count /= 365;
        }
        System.out.println(begDate + " -- " + endDate + " 相差多少" + arr[mode] + ":" + count);
        return count;
    }

    /**
     * Gives now as yyyy-MM-dd in the default zone; countIntervalBetween uses it when endDate is
     * null.
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(time);
    }

    /**
     * Formats in the default zone; passing null makes format throw NullPointerException.
     */
    public static String formatDateDay(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

}

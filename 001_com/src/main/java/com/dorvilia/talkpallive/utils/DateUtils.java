/*
 * Converts server timestamps and date strings into display text and into day or time differences.
 * Many methods read ISO-like UTC stamps through parseUtcDate, which takes the fields from fixed
 * character positions, then format the resulting instant with SimpleDateFormat in the device's
 * default time zone; others parse plain yyyy-MM-dd or yyyy-MM-dd HH:mm:ss strings in that default
 * zone. Each call builds its own formatter instances rather than sharing them. Several methods
 * catch failures and return null, an empty string, zero or a fallback label, while
 * formatDateMinute and formatDateOnly have no catch at all.
 */
package com.dorvilia.talkpallive.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 日期时间转换工具类
 *
 */
public class DateUtils {

    /**
     * XXXX年X月X日XX:XX
     *
     * @param time
     * @return
     */
    public static String formatChineseDateTime(String time) {
        // 'T' and 'Z' are quoted literals, so the parser's zone is set to UTC explicitly.
        // A ParseException returns null.
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        String dateStr = null;
        try {
            date = simpleDateFormat.parse(time);
            // The output formatter has no zone set, so the UTC instant is shown in the device's
            // default zone.
            dateStr = new SimpleDateFormat("yyyy'年'MM'月'dd'日'HH:mm").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }


    /**
     * 当前日期与目标时间相差的天数
     * @param targetTime
     * @return
     */
    public static String getRelativeDays(String targetTime) {
        String relativeDateTime = null;
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date stemp = simpleDateFormat.parse(targetTime);
            Date now = new Date();
            //获取时间差
            long timeDif = now.getTime() - stemp.getTime();

            // Both calendars use the device's default zone, so the day numbers are local days even
            // though the stamp was read as UTC.
            Calendar target = Calendar.getInstance();
            target.setTime(stemp);
            // Difference of day-of-year values, with the lengths of any earlier years of the target
            // added. For example, a target on day 40 with now on day 43 gives "3天". timeDif is only logged.
            int tday = target.get(Calendar.DAY_OF_YEAR);
            Calendar now2 = Calendar.getInstance();
            now2.setTime(now);
            int nday = now2.get(Calendar.DAY_OF_YEAR);
            // For each whole year the target lies behind now, that year's length, 365 or 366, is
            // added to nday and the target moves a year on: a target on day 360 of a 365-day year
            // with now on day 5 of the next gives 370 - 360 = "10天". A future target gives a
            // negative count such as "-2天".
            while (target.get(Calendar.YEAR) < now2.get(Calendar.YEAR)) {
                nday += target.getActualMaximum(Calendar.DAY_OF_YEAR);
                target.add(Calendar.YEAR, 1);
            }
            relativeDateTime = nday - tday + "天";
            L.log(targetTime + "  时差：" + timeDif + "---" + relativeDateTime + "----");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return relativeDateTime;
    }

    /**
     * 字符串的日期格式的计算
     * @param isoString 目标时间
     * @param sourceString 当前时间
     * 算出两个时间差的天数
     */
    public static long daysBetween(String isoString,String sourceString) throws Exception
    {
        // Both strings are read as yyyy-MM-dd in the default zone and the absolute difference is
        // floored to whole days, so argument order does not matter and strings nine days apart
        // give 9. A ParseException is caught here, so bad input returns 0 rather than reaching the
        // throws clause.
        DateFormat nowDtFmt = new SimpleDateFormat("yyyy-MM-dd");
        long days = 0;
        try {
            Date sysDate,endDate;
            sysDate = nowDtFmt.parse(isoString);
            endDate = nowDtFmt.parse(sourceString);
            long diffMillis = sysDate.getTime() - endDate.getTime();
            diffMillis = diffMillis>0?diffMillis:-diffMillis;
            days = diffMillis / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }


    /**
     * 字符串的日期格式的计算
     * 两个时间相差的天数，小时数，分钟数，秒数
     */
    public static long[] getDurationParts(String isoString,String sourceString)
    {
        DateFormat nowDtFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long days = 0;
        long hours = 0;
        long seconds = 0;
        long minutes = 0;
        try {
            Date sysDate,endDate;
            sysDate = nowDtFmt.parse(isoString);
            endDate = nowDtFmt.parse(sourceString);
            long diffMillis = sysDate.getTime() - endDate.getTime();
            diffMillis = diffMillis>0?diffMillis:-diffMillis;


            // Each part is what remains after the larger units: 90061000 ms apart gives days 1,
            // hours 25 - 24 = 1, minutes 1501 - 1500 = 1 and seconds 90061 - 90060 = 1. On a
            // ParseException all four stay 0.
            days = diffMillis / (1000 * 60 * 60 * 24);
            hours = (diffMillis / (1000 * 60 * 60)) - (days * 24);
            minutes = (diffMillis / (60 * 1000)) - ((days * 24 * 60) + (hours * 60));
            seconds = diffMillis / 1000 - ((days * 24 * 60 * 60) + (hours * 60 * 60) + (minutes * 60));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new long[]{days,hours,minutes,seconds};
    }

    public static String getRelativeTimeAgo(String isoString) {
        String pattern = "yyyy-MM-DD'T'HH:mm:ss.sss'Z'";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            Date sysDate = DateUtils.parseUtcDate(isoString);
            Date endDate = new Date();
            long diffMillis = sysDate.getTime() - endDate.getTime();
            // The absolute difference is used, so a future time also reads as ago. Months are
            // 30-day blocks and a year is 12 of them, 360 days: 400 days gives "1年前", 45 days
            // "1月前", and anything under a minute falls to the final "1分钟前".
            diffMillis = diffMillis>0?diffMillis:-diffMillis;
            long days = diffMillis / (1000 * 60 * 60 * 24);
            long hours = (diffMillis / (1000 * 60 * 60)) - (days * 24);
            long minutes = (diffMillis / (60 * 1000)) - ((days * 24 * 60) + (hours * 60));
            long seconds = diffMillis / 1000 - ((days * 24 * 60 * 60) + (hours * 60 * 60) + (minutes * 60));
            long month30 = days/30;

            long year = month30/12;
            L.log(isoString + "----   时差是：   "+days+"天"+hours+"小时"+minutes+"分"+seconds+"秒");
            if(year>0){
                return year+"年前";
            }else if(month30>0){
                return month30+"月前";
            }else if(days>0){
                return days + "天前";
            }else if(hours>0){
                return hours+"小时前";
            }else if(minutes>0) {
                return minutes+"分钟前";
            }else {
                return "1分钟前";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "1分钟前";
        }

    }


    public static String formatMonthDayTime(String isoString) {
        String relativeDateTime = null;
       final String descPartten = "yyyy-MM-dd HH:mm";
       final String dayPartten = "MM-dd HH:mm";
       final String minDayPartten = "HH:mm";
       SimpleDateFormat simpleFormat = new SimpleDateFormat(dayPartten);
        try {

            // Formats the instant as MM-dd HH:mm in the default zone; an empty input gives a null
            // date, format then throws, and the catch returns null.
            Date sysDate = DateUtils.parseUtcDate(isoString);
            relativeDateTime = simpleFormat.format(sysDate);
            L.log(isoString + "----   时差是：   "+relativeDateTime);
        } catch (Exception e) {
            e.printStackTrace();
            relativeDateTime = null;
        }

        return relativeDateTime;
    }

    /**
     * 两个时间相差一年以上显示 yyyy-MM-dd HH:mm，
     * 相差超过3分钟显示 MM-dd HH:mm，否则返回 null；
     * 目标时间为空时显示源时间的 MM-dd HH:mm
     * @return
     */
    public static String formatRelativeDateTime(String targetTime,String sourceTime) {
        String relativeDateTime = null;
        final String descPartten = "yyyy-MM-dd HH:mm";
        final String dayPartten = "MM-dd HH:mm";
        final String minDayPartten = "HH:mm";
        SimpleDateFormat fullFormat = new SimpleDateFormat(descPartten);
        SimpleDateFormat simpleFormat = new SimpleDateFormat(dayPartten);
        SimpleDateFormat minDayFormat = new SimpleDateFormat(minDayPartten);
        try {
            if(!TextUtils.isEmpty(targetTime)){
                // The result always formats sourceTime; targetTime only decides which format
                // applies. Two hours apart reaches hours > 0 and gives MM-dd HH:mm, 3 minutes 59
                // seconds apart fails minutes > 3 and gives null, and 361 days gives month30 12,
                // year 1 and the full yyyy-MM-dd HH:mm.
                Date sysDate = DateUtils.parseUtcDate(sourceTime);
                Date endDate = DateUtils.parseUtcDate(targetTime);
                long diffMillis = sysDate.getTime() - endDate.getTime();
                diffMillis = diffMillis>0?diffMillis:-diffMillis;

                long days = diffMillis / (1000 * 60 * 60 * 24);
                long hours = (diffMillis / (1000 * 60 * 60)) - (days * 24);
                long minutes = (diffMillis / (60 * 1000)) - ((days * 24 * 60) + (hours * 60));
                long month30 = days / 30;
                long year = month30 / 12;

                if (year > 0) {
                    relativeDateTime = fullFormat.format(sysDate);
                } else if (month30 > 0) {
                    relativeDateTime = simpleFormat.format(sysDate);
                } else if (days > 0) {
                    relativeDateTime = simpleFormat.format(sysDate);
                } else if (hours > 0) {
                    relativeDateTime = simpleFormat.format(sysDate);
                } else if (minutes > 3) {
                    relativeDateTime = simpleFormat.format(sysDate);
                } else {
                    relativeDateTime = null;
                }
            }else{
                Date sysDate = DateUtils.parseUtcDate(sourceTime);
                relativeDateTime = simpleFormat.format(sysDate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return relativeDateTime;
    }

    public static String formatDate(String date, String format) {
        String relativeDateTime = null;
        try {
            Date sysDate = DateUtils.parseUtcDate(date);

            // format is a SimpleDateFormat pattern from the caller; an invalid pattern throws
            // IllegalArgumentException, which the catch turns into null like a parse failure.
            SimpleDateFormat simpleFormat = new SimpleDateFormat(format);
            relativeDateTime = simpleFormat.format(sysDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return relativeDateTime;
    }

    /**
     * yyyy-MM-dd HH:mm
     * @param date
     * @return
     */
    public static String formatDateMinute(String date) {
        // No catch here: malformed input throws to the caller, and empty input reaches format as a
        // null date.
        Date sysDate = DateUtils.parseUtcDate(date);

        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleFormat.format(sysDate);
    }

    /**
     * 只有年月日
     * @param date
     * @return
     */
    public static String formatDateOnly(String date) {
        Date sysDate = DateUtils.parseUtcDate(date);
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleFormat.format(sysDate);
    }

    // names other callers use for the formats above
    public static String getCurrentDate() { return getTodayDate(); }
    public static String formatTime(String date) { return formatDateMinute(date); }
    public static String formatDateTime(String date) { return formatDateMinute(date); }
    public static String formatCourseTime(String date) { return formatDateMinute(date); }
    /**
     * getTimeLabel passes previousTime as the target, so the label is built from time and is null
     * when the two are less than 4 minutes apart.
     */
    public static String getTimeLabel(String previousTime, String time) { return formatRelativeDateTime(previousTime, time); }

    public static String getTodayDate(){
        Date date = new Date();
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleFormat.format(date);
    }

    /**
     * formatStr goes straight to SimpleDateFormat, so a bad pattern throws to the caller.
     */
    public static String formatNow(String formatStr){
        Date date = new Date();
        SimpleDateFormat simpleFormat = new SimpleDateFormat(formatStr);
        return simpleFormat.format(date);
    }

    /**
     * 显示时间，或者日期
     * 当天显示时间，之前显示日期
     * @param isoString
     * @return
     */
    public static String formatTimeOrDate(String isoString) {
        String relativeDateTime = "";
        try {
            // Null or empty input skips everything and returns the empty string.
            if (null != isoString && !"".equals(isoString)) {
                Date sysDate = DateUtils.parseUtcDate(isoString);
                //获取格式化日期的完整日期
                String fullStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(sysDate);
                Calendar c = Calendar.getInstance();
                Calendar startOfToDay = Calendar.getInstance();//今天的00:00:00
                startOfToDay.set(Calendar.YEAR, c.get(Calendar.YEAR));
                startOfToDay.set(Calendar.MONTH, c.get(Calendar.MONTH));
                startOfToDay.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
                startOfToDay.set(Calendar.HOUR_OF_DAY, 0);
                startOfToDay.set(Calendar.MINUTE, 0);
                startOfToDay.set(Calendar.SECOND, 0);

                Calendar startOfYesToDay = Calendar.getInstance();//昨天的00:00:00
                startOfYesToDay.set(Calendar.YEAR, c.get(Calendar.YEAR));
                startOfYesToDay.set(Calendar.MONTH, c.get(Calendar.MONTH));
                startOfYesToDay.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
                startOfYesToDay.set(Calendar.HOUR_OF_DAY, 0);
                startOfYesToDay.set(Calendar.MINUTE, 0);
                startOfYesToDay.set(Calendar.SECOND, 0);
                c.setTime(sysDate);
                // A time after today's local midnight keeps only the HH:mm half of fullStr; an
                // earlier one drops the year. The cut index comes from isoString, whose first '-'
                // sits at position 4 as in fullStr, since parseUtcDate takes the year from the
                // first four characters, so this is substring(5) and leaves MM-dd HH:mm.
                if (c.after(startOfToDay)) {
                    relativeDateTime = fullStr.split(" ")[1];
                } else {
                    relativeDateTime = fullStr.substring(isoString.indexOf("-")+1,fullStr.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return relativeDateTime;
    }

    /**
     * 今天显示 今天 HH:mm，明天显示 明天 HH:mm，后天显示 后天 HH:mm，
     * 其他日期显示 MM月dd日 HH:mm
     * @param isoString
     * @return
     */
    public static String formatScheduleTime(String isoString) {
        String relativeDateTime = "";
        try {
            if(TextUtils.isEmpty(isoString)){
                return relativeDateTime;
            }
            final String dayPartten = "yyyy-MM-dd";
            SimpleDateFormat simpleFormat = new SimpleDateFormat(dayPartten);

            Date sysDate = DateUtils.parseUtcDate(isoString);

            Date today = new Date();
            //获取创建时间的字符串
            String createDateStr = simpleFormat.format(sysDate);
            //格式化今日的的日期为  yyyy-MM-dd
            String todayStr = simpleFormat.format(today);
            // Formatting both dates as yyyy-MM-dd and parsing them back moves each to local
            // midnight, so the difference counts calendar days rather than 24-hour spans from now:
            // an event tomorrow at any hour gives one day's millis and "明天 HH:mm".
            Date createDate = simpleFormat.parse(createDateStr);
            Date todayDate = simpleFormat.parse(todayStr);
            long diffDays = (createDate.getTime() - todayDate.getTime());
            // A past day keeps the month-day form; days 0, 1 and 2 become 今天, 明天 and 后天, and 3 or
            // more days ahead, the month and year branches included, also show MM月dd日 HH:mm.
            if(diffDays<0){
                relativeDateTime = new SimpleDateFormat("MM月dd日 HH:mm").format(sysDate);
            }else{
                long days = diffDays / (1000 * 60 * 60 * 24);
                long month30 = days / 30;
                long year = month30 / 12;

                SimpleDateFormat dayFormat = null;
                if (year > 0) {
                    relativeDateTime = new SimpleDateFormat("MM月dd日 HH:mm").format(sysDate);
                } else if (month30 > 0) {
                    relativeDateTime = new SimpleDateFormat("MM月dd日 HH:mm").format(sysDate);
                } else if (days > 0) {
                    if(days == 1){
                        dayFormat = new SimpleDateFormat("明天 HH:mm");
                    }else if (days == 2) {
                        dayFormat = new SimpleDateFormat("后天 HH:mm");
                    }else{
                        dayFormat = new SimpleDateFormat("MM月dd日 HH:mm");
                    }
                } else {//当天
                    dayFormat = new SimpleDateFormat("今天 HH:mm");
                }
                if(null != dayFormat){
                    relativeDateTime = dayFormat.format(sysDate);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return relativeDateTime;
    }

    /**
     * Reads fields from fixed positions of a yyyy-MM-ddTHH:mm:ss.SSS stamp: year 0-3, month 5-6,
     * day 8-9, hour 11-12, minute 14-15, second 17-18, milliseconds 20-22. Separators are not
     * checked and anything after position 22, such as a trailing Z, is ignored; fewer than 23
     * characters throw StringIndexOutOfBoundsException and non-digits NumberFormatException.
     */
    private static Date parseUtcDate(String isoDateTime) {
        Date result = null;
        // Empty or null input returns null, which most callers pass on to getTime or format inside
        // their own try blocks.
        if (TextUtils.isEmpty(isoDateTime)) {
            return result;
        }

        int ms = Integer.valueOf(isoDateTime.substring(20, 23));

        Calendar calendar = new GregorianCalendar(
                Integer.valueOf(isoDateTime.substring(0, 4)),
                Integer.valueOf(isoDateTime.substring(5, 7)) - 1,
                Integer.valueOf(isoDateTime.substring(8, 10)),
                Integer.valueOf(isoDateTime.substring(11, 13)),
                Integer.valueOf(isoDateTime.substring(14, 16)),
                Integer.valueOf(isoDateTime.substring(17, 19))
        );
        calendar.set(Calendar.MILLISECOND, ms);
        // The zone is set before getTimeInMillis first computes the time, so the fields above are
        // taken as UTC rather than the default zone; computing the time before this call would
        // shift every result by the local offset.
        calendar.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        result = new Date(calendar.getTimeInMillis());
        return result;
    }

    /**
     * Counts whole steps from startDate to endDate: months when mode is 1, otherwise days, and
     * mode 2 then divides the day count by 365 to give years. mode also indexes the unit label, so
     * any value other than 0, 1 or 2 throws ArrayIndexOutOfBoundsException at the print.
     */
    public static int countUnitsBetween(String startDate, String endDate, int mode) {
        int count = 0;
        String unit[] = {"天", "月", "年"};
        String cellFomat = mode == 1 ? "yyyy-MM" : "yyyy-MM-dd";//步长为月则按yyyy-MM格式，否则按yyyy-MM-dd
        endDate = null == endDate ? getTodayString() : endDate;//若无结束时间，则表示计算当前日期

        // 指定日期格式 为四位年/两位月份/两位日期，注意yyyy/MM/dd区分大小写；
        DateFormat dateFormat = new SimpleDateFormat(cellFomat);
        Calendar startDay = Calendar.getInstance();
        Calendar endDay = Calendar.getInstance();
        // A parse failure only prints a message and leaves that Calendar at the current instant.
        try {
            startDay.setTime(dateFormat.parse(startDate));
            endDay.setTime(dateFormat.parse(endDate));
        } catch (Exception e) {
            System.out.println("wrong occured");
        }


        // Counts every step date not after endDay, startDay itself included, and the decrement
        // removes that first one: a start 3 days before the end counts 4 and returns 3, and month
        // 1 to month 4 of one year in mode 1 returns 3. A start after the end never counts and
        // returns -1, which mode 2 then truncates to 0.
        while (true) {
            if (startDay.after(endDay)) {
                break;
            } else {
                ++count;
                if (mode == 1) {
                    startDay.add(Calendar.MONTH, 1);
                } else {
                    startDay.add(Calendar.DATE, 1);
                }

            }
        }
        --count;
        if(mode == 2){
            count = count / 365;
        }
        System.out.println(startDate + " -- " + endDate + " 相差多少" + unit[mode] + ":" + count);
        return count;
    }

    public static String getTodayString() {
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(date);
        return today;
    }

    public static String formatDateYmd(Date date){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * 判断给定时间距离现在是否超过4个小时
     *
     * <p>超过4个小时    true
     * <p>不超过4个小时  false
     * @param authTime  给定的时间（毫秒）
     * @return
     */
    public static boolean isMoreThanFourHoursAgo(long authTime) {
        boolean isTimeOut = false;
        try {
            // Four hours is 14400000 ms, which fits in an int before widening to long. authTime is
            // in epoch milliseconds and the test is strictly greater, so exactly 4 hours returns
            // false, and a future authTime gives a negative gap and false.
            final long hours4 = 1000 * 60 * 60 * 4;
            //当前系统时间
            long currentTimeMillis = System.currentTimeMillis();
            long timeStamp = currentTimeMillis - authTime;
            //日期差
            L.log("获取到的日期：" + authTime);
            L.log("相差时长：" + timeStamp);

            //相差超过4小时
            if (timeStamp > hours4) {
                isTimeOut = true;
            } else {
                isTimeOut = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isTimeOut;
    }
}

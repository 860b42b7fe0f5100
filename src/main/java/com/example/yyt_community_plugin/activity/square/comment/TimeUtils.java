/*
 * Turns timestamps, Date objects and date strings into display text and day counts. The relative
 * formatters subtract the given time from the system clock and choose a unit by threshold, giving
 * Chinese labels. The server-time helpers parse text as GMT+8 and either reformat it in the device
 * zone or return the Date. The day counters either take a Calendar difference from midnight or
 * read year, month and day at fixed string positions.
 */
package com.example.yyt_community_plugin.activity.square.comment;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Picks the largest unit whose threshold the elapsed milliseconds still fall under and
     * truncates, counting a month as 30 days and a year as 360; 90,000 ms is below one hour and
     * gives 1 minute. A future time gives a negative delta and so "刚刚".
     */
    public static String getRecentTimeSpanByNow(long time) {
        long delta = System.currentTimeMillis() - time;
        if (delta < 1000L) {
            return "刚刚";
        } else if (delta < 60 * 1000L) {
            long seconds = delta / 1000L;
            return String.format(Locale.getDefault(), "%d秒前", seconds);
        } else if (delta < 60 * 60 * 1000L) {
            long minutes = delta / (60 * 1000L);
            return String.format(Locale.getDefault(), "%d分钟前", minutes);
        } else if (delta < 24 * 60 * 60 * 1000L) {
            long hours = delta / (60 * 60 * 1000L);
            return String.format(Locale.getDefault(), "%d小时前", hours);
        } else if (delta < 30 * 24 * 60 * 60 * 1000L) {
            long days = delta / (24 * 60 * 60 * 1000L);
            return String.format(Locale.getDefault(), "%d天前", days);
        } else if (delta < 12 * 30 * 24 * 60 * 60 * 1000L) {
            long months = delta / (30 * 24 * 60 * 60 * 1000L);
            return String.format(Locale.getDefault(), "%d月前", months);
        } else if (delta > 12 * 30 * 24 * 60 * 60 * 1000L) {
            long years = delta / (12 * 30 * 24 * 60 * 60 * 1000L);
            return String.format(Locale.getDefault(), "%d年前", years);
        } else {
            // Reached only when the delta is exactly 360 days, since both neighbouring tests are
            // strict; %tF prints the time as year-month-day.
            return String.format("%tF", time);
        }
    }

    /**
     * The bounds here are inclusive and there is no seconds unit: up to exactly five minutes reads
     * as "刚刚", and anything past seven days falls back to a plain yyyy-MM-dd date. date must not
     * be null.
     */
    public static String parseBusinessStrByTopicCommentPostTime(Date date) {
        long now = System.currentTimeMillis();

        long delta = now - date.getTime();

        if (delta <= 5 * 60 * 1000L) {
            return "刚刚";
        } else if (delta <= 60 * 60 * 1000) {
            return String.format(Locale.getDefault(), "%d分钟前", delta /(60 * 1000L) );
        } else if (delta <= 24 * 60 * 60 * 1000) {
            return String.format(Locale.getDefault(), "%d小时前", delta / (60 * 60 * 1000L));
        } else if (delta <= 7 * 24 * 60 * 60 * 1000L) {
            return String.format(Locale.getDefault(), "%d天前", delta / (24 * 60 * 60 * 1000L));
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            return df.format(date);
        }
    }

    /**
     * Has no unit above days, so 400 days elapsed gives "400天前"; anything under one minute, future
     * times included, gives "刚刚".
     */
    public static String parseBusinessStrByTopicListPostTime(long time) {
        long delta = System.currentTimeMillis() - time;
        if (delta < 60 * 1000L) {
            return "刚刚";
        } else if (delta < 60 * 60 * 1000L) {
            long minutes = delta / (60 * 1000L);
            return String.format(Locale.getDefault(), "%d分钟前", minutes);
        } else if (delta < 24 * 60 * 60 * 1000L) {
            long hours = delta / (60 * 60 * 1000L);
            return String.format(Locale.getDefault(), "%d小时前", hours);
        } else {
            long days = delta / (24 * 60 * 60 * 1000L);
            return String.format(Locale.getDefault(), "%d天前", days);
        }
    }

    /**
     * Compares calendar year, month and day in the device zone instead of elapsed time, so a post
     * at 23:59 viewed at 00:01 reads as yesterday. The Chinese characters in the yesterday pattern
     * are not pattern letters and are copied into the output unchanged.
     */
    public static String parseBusinessStrByTopicPostTime(Date date) {
        Calendar curCalendar = Calendar.getInstance();// 当前时间
        Calendar yesCalendar = Calendar.getInstance();// 昨天时间
        // Subtracting a day through Calendar rolls over month and year, so on the first of a month
        // yesterday is the last day of the month before.
        yesCalendar.add(Calendar.DATE, -1);
        Calendar postCalendar = Calendar.getInstance();// 发布时间
        postCalendar.setTime(date);// 设置成传递进来的时间
        SimpleDateFormat standardDf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINESE);
        SimpleDateFormat todayDf = new SimpleDateFormat("HH:mm", Locale.CHINESE);
        SimpleDateFormat zuotianDf = new SimpleDateFormat("昨天HH:mm", Locale.CHINESE);
        if (curCalendar.get(Calendar.YEAR) == postCalendar.get(Calendar.YEAR)// 是否同年
                && curCalendar.get(Calendar.MONTH) == postCalendar
                .get(Calendar.MONTH)
                && curCalendar.get(Calendar.DAY_OF_MONTH) == postCalendar
                .get(Calendar.DAY_OF_MONTH)) {// 是否同一天
            return todayDf.format(date);// 时分
        } else if (yesCalendar.get(Calendar.YEAR) == postCalendar
                .get(Calendar.YEAR)// 是否同年
                && yesCalendar.get(Calendar.MONTH) == postCalendar
                .get(Calendar.MONTH)
                && yesCalendar.get(Calendar.DAY_OF_MONTH) == postCalendar
                .get(Calendar.DAY_OF_MONTH)) {// 是否同一天
            return zuotianDf.format(date);// 昨天
        }
        return standardDf.format(date);// 年月日 时分
    }

    /**
     * A null or empty pattern falls back to the full date-time pattern; formatting uses the
     * device's default zone and locale.
     */
    public static String getDateStr(Date serverDate, String formatStr) {
        if (formatStr == null) {
            formatStr = "yyyy-MM-dd HH:mm:ss";
        } else if (formatStr.isEmpty()){
            formatStr = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat df = new SimpleDateFormat(formatStr);
        return df.format(serverDate);
    }

    /***
     * 将服务器时间转化为本地时间
     * @param serverTime GMT+8:00时区的时间
     * @return
     */
    public static String parseServerTime(String serverTime, String formatStr) {
        // Parses the text as GMT+8 and reformats it in the device zone with the same pattern, so
        // 12:00 becomes 13:00 on a GMT+9 device. Text that does not parse is returned as given.
        if (formatStr == null) {
            formatStr = "yyyy-MM-dd HH:mm:ss";
        } else if (formatStr.isEmpty()){
            formatStr = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat tf = new SimpleDateFormat(formatStr, Locale.CHINESE);
        tf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));// 按+8时区解析
        Date time = null;
        try {
            //解析服务器时区的时间
            time = tf.parse(serverTime);
        } catch (Exception e) {
            e.printStackTrace();
            return serverTime;
        }
        return getDateStr(time, formatStr);
    }

    /**
     * Parses the same way as parseServerTime but returns the Date itself, or null when the text
     * does not match the pattern.
     */
    public static Date parseServerTimeForDate(String serverTime, String formatStr) {
        if (formatStr == null) {
            formatStr = "yyyy-MM-dd HH:mm:ss";
        } else if (formatStr.isEmpty()){
            formatStr = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat tf = new SimpleDateFormat(formatStr, Locale.CHINESE);
        tf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));// 按+8时区解析
        Date time = null;
        try {
            //解析服务器时区的时间
            time = tf.parse(serverTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Truncates today to midnight by formatting and reparsing it, parses smdate at midnight too,
     * and divides the gap by a day's milliseconds, so yesterday gives 1 and tomorrow -1. Malformed
     * smdate throws ParseException.
     */
    public static int daysBetween(String smdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(sdf.format(new java.util.Date())));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(smdate));
        long time2 = cal.getTimeInMillis();
        long between_days = (time1 - time2) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }
    /**
     * 根据出生日期计算年龄
     */
    public static String getAgeByBirth(String birth) {
        if (birth == null) {
            return "";
        }
        // The pattern depends on whether the text contains a slash, so both year/month/day and
        // year-month-day forms are accepted; null or unparsable input returns an empty string.
        SimpleDateFormat sdf = null;
        if (birth.contains("/")) {
            sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        } else {
            sdf= new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }

        Date birthDay = null;
        try {
            birthDay = sdf.parse(birth);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        Calendar now = Calendar.getInstance();
        if (now.before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH);
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused for the birth fields, so today's values have to be read
        // before this call.
        now.setTime(birthDay);
        int yearBirth = now.get(Calendar.YEAR);
        int monthBirth = now.get(Calendar.MONTH);
        int dayOfMonthBirth = now.get(Calendar.DAY_OF_MONTH);

        // Starts from the year difference and takes one off if this year's birthday has not come
        // yet: born on day 20 of a month and checked on day 19 of that month gives one less, while
        // the same day counts as reached.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age + "";
    }
    public static boolean isToday(long time) {
        // Both the given time and the current time are broken down in the GMT+8 zone, not the
        // device zone, before year, month and day are compared.
        Time t = new Time("GMT+8");
        t.set(time);
        int year = t.year;
        int month = t.month;
        int monthDay = t.monthDay;
        t.set(System.currentTimeMillis());
        return year == t.year && month == t.month && monthDay == t.monthDay;
    }
    /*
    将字符串格式化成long型
     */
    public static long getLongTimeFromDateString(String date){
        // Parses to midnight in the device zone; unparsable text gives 0 instead of an exception.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        long time=0;
        try {
            time = fmt.parse(date).getTime();
        }catch (ParseException e){
            e.printStackTrace();
        }
        return  time;
    }
    /**
     * Counts days inclusive of both ends, reading year, month and day at positions 0-4, 5-7 and
     * 8-10, so the input must be laid out like yyyy-MM-dd. Across years it adds the rest of the
     * first year, the start of the last year and every full year in between: 12-31 of one year to
     * 01-01 of the next gives 1 + 1 + 0 = 2.
     */
    public static int calculateDays(String beginTime, String endTime) {
        int beginYear = Integer.parseInt(beginTime.substring(0, 4));
        int beginMonth = Integer.parseInt(beginTime.substring(5, 7));
        int beginDay = Integer.parseInt(beginTime.substring(8, 10));
        int endYear = Integer.parseInt(endTime.substring(0, 4));
        int endMonth = Integer.parseInt(endTime.substring(5, 7));
        int endDay = Integer.parseInt(endTime.substring(8, 10));

        if (beginYear == endYear) {
            return calculateDaysInSameYear(beginYear, beginMonth, beginDay, endMonth, endDay);
        } else {
            int days = 0;
            days += calculateDaysInSameYear(beginYear, beginMonth, beginDay, 12, 31); // 计算beginTime到年末的天数
            days += calculateDaysInSameYear(endYear, 1, 1, endMonth, endDay); // 计算endTime到年初的天数
            days += calculateDaysInBetweenYears(beginYear, endYear); // 计算中间年份的天数
            return days;
        }
    }

    /**
     * Both instants keep the time of day that getInstance returned, so it cancels out of the
     * difference; the +1 makes the count inclusive, so day 1 to day 3 gives 2 + 1 = 3.
     */
    private static int calculateDaysInSameYear(int year, int startMonth, int startDay, int endMonth, int endDay) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, year);
        startCalendar.set(Calendar.MONTH, startMonth - 1);
        startCalendar.set(Calendar.DAY_OF_MONTH, startDay);
        long startTime = startCalendar.getTimeInMillis();

        startCalendar.set(Calendar.MONTH, endMonth - 1);
        startCalendar.set(Calendar.DAY_OF_MONTH, endDay);
        long endTime = startCalendar.getTimeInMillis();

        return (int) ((endTime - startTime) / (1000 * 60 * 60 * 24)) + 1;
    }

    /**
     * Counts only the years strictly between the two, using the Gregorian leap-year rule, so
     * adjacent years add nothing.
     */
    private static int calculateDaysInBetweenYears(int startYear, int endYear) {
        int days = 0;
        for (int year = startYear + 1; year < endYear; year++) {
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                days += 366; // 闰年
            } else {
                days += 365; // 平年
            }
        }
        return days;
    }
}

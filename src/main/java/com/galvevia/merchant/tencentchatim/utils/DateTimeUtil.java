/*
 * Turns a Date into a short Chinese chat timestamp relative to today, and a count of seconds into
 * a Chinese day, hour, minute and second string.
 */
package com.galvevia.merchant.tencentchatim.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具类
 */
public class DateTimeUtil {

    private static final long minute = 60 * 1000;
    private static final long hour = 60 * minute;
    private static final long day = 24 * hour;
    private static final long month = 31 * day;
    private static final long year = 12 * month;

    /**
     * Compares the date's day of year and year with today's. The same day gives "H:mm", one day
     * earlier in the same year adds 昨天, and earlier in the same year gives month and day. Any
     * other case gives the full year form, including another year or a later day. Example: today
     * is day 100 and the date is day 99 at 9:05, so it returns "昨天 9:05". The hour is not
     * zero-padded.
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }

        // Today's day and year are read before setTime overwrites the calendar with the given
        // date.
        Calendar calendar = Calendar.getInstance();
        int curDate = calendar.get(Calendar.DAY_OF_YEAR);
        int curYear = calendar.get(Calendar.YEAR);

        calendar.setTime(date);
        int yearr = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int minute = calendar.get(Calendar.MINUTE);
        String tempstr = "" + calendar.get(Calendar.HOUR_OF_DAY) + ":";
        if (minute < 10) {
            tempstr = tempstr + "0" + minute;
        } else {
            tempstr = tempstr + minute;
        }
        calendar.get(Calendar.DAY_OF_WEEK);
        if (curDate == day && curYear == yearr) {
            return tempstr;
        } else if (curDate - day == 1 && curYear == yearr) {
            return "昨天 " + tempstr;
        } else if (curDate - day > 1 && curYear == yearr) {
            return "" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日 " + tempstr + " ";
        } else {
            return "" + yearr + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日" + tempstr + " ";
        }

    }

    /**
     * Example: 3725 gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, so "1小时2分5秒".
     * Exactly 60 stays "60秒" because the test is strictly greater. The local day holds leftover
     * hours. A whole multiple of 24 hours prints only the day count, and more than 24 hours prints
     * days first.
     */
    public static String formatSeconds(long seconds) {
        String timeStr;

        timeStr = seconds + "秒";
        if (seconds > 60) {
            long second = seconds % 60;
            long min = seconds / 60;
            timeStr = min + "分" + second + "秒";
            if (min > 60) {
                long hour = (min / 60);   //小时
                min = min % 60;  //分
                timeStr = hour + "小时" + min + "分" + second + "秒";
                long day = hour % 24;
                if (day == 0) {
                    timeStr = hour / 24 + "天";
                } else if (hour > 24) {
                    timeStr = hour / 24 + "天" + day + "小时" + min + "分" + second + "秒";
                }
            }
        }


        return timeStr;
    }


}

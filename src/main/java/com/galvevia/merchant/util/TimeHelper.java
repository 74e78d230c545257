package com.galvevia.merchant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats the server's timestamps, which are in seconds, and compares picked dates.
 */
public class TimeHelper {
    private static final String COMPLETED = "yyyy-MM-dd HH:mm:ss";
    private static final String NO_SECOND = "yyyy-MM-dd HH:mm";

    private static String format(String pattern, long seconds) {
        // The seconds are multiplied as a long. The device time zone applies, and Locale.CHINA
        // fixes the digits.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String getCompletedTime(long seconds) {
        return format(COMPLETED, seconds);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String getNoSecondTime(long seconds) {
        return format(NO_SECOND, seconds);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String getTimeNoSecond(long seconds) {
        return format(NO_SECOND, seconds);
    }

    /** "MM-dd HH:mm" */
    public static String getTimeNoYear(long seconds) {
        return format("MM-dd HH:mm", seconds);
    }

    /** "yyyy-MM-dd" */
    public static String getDateTime(int seconds) {
        // The int seconds widen to long in format, so the multiplication cannot overflow.
        return format("yyyy-MM-dd", seconds);
    }

    /**
     * Time left until the end time (seconds), e.g. "2天3小时15分"; "0分" once it is over.
     */
    public static String getLastTime(long endSeconds) {
        // Leftover seconds are dropped, e.g. 90061 s left gives 1 day, 1 hour, 1 minute:
        // "1天1小时1分".
        long left = endSeconds - System.currentTimeMillis() / 1000;
        if (left <= 0) {
            return "0分";
        }
        long days = left / 86400;
        long hours = left % 86400 / 3600;
        long minutes = left % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Hours are shown whenever there are days, even at zero: "1天0小时5分".
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分");
        return sb.toString();
    }

    /**
     * "刚刚", "5分钟前", "3小时前", "昨天 12:30", "06-01 12:30" or, for another year,
     * "2019-06-01".
     */
    public static String friendlyTime(long seconds) {
        long now = System.currentTimeMillis() / 1000;
        long diff = now - seconds;
        // Future times (diff < 0) skip the "just now" and "minutes ago" texts.
        if (diff >= 0 && diff < 60) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 3600) {
            return diff / 60 + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000L);
        Calendar today = Calendar.getInstance();
        boolean sameYear = then.get(Calendar.YEAR) == today.get(Calendar.YEAR);
        // dayDiff only counts within one year. A time from 31 December seen on 1 January falls to
        // the full-date text.
        int dayDiff = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        // A later time today matches no branch up to the last one and shows "MM-dd HH:mm".
        if (sameYear && dayDiff == 0 && diff >= 0) {
            return diff / 3600 + "小时前";
        }
        if (sameYear && dayDiff == 1) {
            return "昨天 " + format("HH:mm", seconds);
        }
        return sameYear ? format("MM-dd HH:mm", seconds) : format("yyyy-MM-dd", seconds);
    }

    /**
     * A millisecond time in the given pattern.
     */
    public static String longToStringTime(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The text parsed with the pattern, in milliseconds; 0 when it does not parse.
     */
    public static long stringTimeToLong(String pattern, String time) {
        try {
            // SimpleDateFormat is lenient by default, so "2024-13-01" rolls into the next year
            // instead of failing. A new formatter is made per call because SimpleDateFormat is not
            // thread-safe.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * True when time two is later than time one, or equal to it when canEqual is set. Both are
     * "yyyy-MM-dd HH:mm" texts.
     */
    public static boolean isDateOneBigger(String one, String two, boolean canEqual) {
        SimpleDateFormat sdf = new SimpleDateFormat(NO_SECOND, Locale.CHINA);
        try {
            long t1 = sdf.parse(one).getTime();
            long t2 = sdf.parse(two).getTime();
            // The result is true when two is later, not one.
            return canEqual ? t2 >= t1 : t2 > t1;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The picker's year, month, day and hour (and minute, if any) texts joined together, e.g.
     * "2024年05月12日14时", as "2024-05-12 14:00".
     */
    public static String strToNoSecondStr(String pickerText) {
        int[] f = parseFields(pickerText);
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", f[0], f[1], f[2], f[3], f[4]);
    }

    /**
     * Like strToNoSecondStr with seconds: "2024-05-12 14:00:00".
     */
    public static String strToCompletedStr(String pickerText) {
        int[] f = parseFields(pickerText);
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", f[0], f[1], f[2], f[3], f[4]);
    }

    /**
     * Year, month, day, hour, minute from the number groups of the text; a single run of digits
     * ("2024051214") is split as yyyyMMddHH[mm]. Missing fields are 0.
     */
    private static int[] parseFields(String text) {
        List<String> groups = new ArrayList<>();
        // A null text gives all-zero fields, "0000-00-00 00:00".
        Matcher m = Pattern.compile("\\d+").matcher(text == null ? "" : text);
        while (m.find()) {
            groups.add(m.group());
        }
        // A single run of digits is cut as yyyy then pairs, e.g. "2024051214" gives {2024, 5, 12,
        // 14, 0}. A trailing odd digit is dropped.
        if (groups.size() == 1 && groups.get(0).length() >= 8) {
            String s = groups.get(0);
            groups.clear();
            groups.add(s.substring(0, 4));
            for (int i = 4; i + 2 <= s.length() && groups.size() < 5; i += 2) {
                groups.add(s.substring(i, i + 2));
            }
        }
        int[] fields = new int[5];
        for (int i = 0; i < 5 && i < groups.size(); i++) {
            fields[i] = Integer.parseInt(groups.get(i));
        }
        return fields;
    }
}

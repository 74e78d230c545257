package com.galvevia.merchant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Millisecond timestamps to and from the date texts of the date pickers.
 */
public class DateUtil {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_HOUR = "yyyy-MM-dd HH";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    /**
     * The current time in milliseconds.
     */
    public static long GetNowDate() {
        return System.currentTimeMillis();
    }

    /**
     * The current time in the given SimpleDateFormat pattern.
     */
    public static String getCurrentTimeByType(String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The time
        // zone is the device default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm" when showTime is set, else "yyyy-MM-dd".
     */
    public static String long2Str(long millis, boolean showTime) {
        // Minutes are shown by default whenever the time is.
        return long2Str(millis, showTime, true);
    }

    /**
     * With showTime the hour is included, and the minutes too when showMinute is set:
     * "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH" or "yyyy-MM-dd".
     */
    public static String long2Str(long millis, boolean showTime, boolean showMinute) {
        String pattern = showTime ? (showMinute ? DATE_TIME : DATE_HOUR) : DATE;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" (isPreciseTime) or "yyyy-MM-dd" (anything after the date is
     * ignored); 0 when the text does not parse.
     */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            // The parser is lenient by default, so an out-of-range day such as the 32nd rolls into
            // the next month. Text shorter than the pattern fails to parse.
            Date date = new SimpleDateFormat(isPreciseTime ? DATE_TIME : DATE, Locale.CHINA).parse(dateStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 is also the epoch instant, so it cannot be told apart from a real timestamp of 0.
            return 0;
        }
    }
}

package com.cg.baseproject.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text and millisecond conversions in the device time zone.
 */
public class DateUtils {

    /**
     * Parses text with the pattern; 0 when it cannot be parsed.
     */
    public static long date2long(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDetailTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}

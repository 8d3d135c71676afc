package com.cg.baseproject.utils;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * null becomes "".
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * null or "" becomes "-".
     */
    public static String nullToBar(String s) {
        return isEmpty(s) ? "-" : s;
    }

    /**
     * Both null is equal; one null is not.
     */
    public static boolean equalsStr(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

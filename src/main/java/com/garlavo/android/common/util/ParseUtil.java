/*
 * Parses strings leniently: input is trimmed first, and null or malformed text gives false or the
 * caller's fallback instead of an exception.
 */
package com.garlavo.android.common.util;

public class ParseUtil {

    public static boolean parseBoolean(String value) {
        return value != null && Boolean.parseBoolean(value.trim());
    }

    public static int parseInt(String value, int fallback) {
        try {
            // Catching every Exception also covers null, so parseInt(null, 5) and parseInt("4x",
            // 5) both return 5, while " 42 " gives 42.
            return Integer.parseInt(value.trim());
        }
        catch (Exception e) {
            return fallback;
        }
    }
}

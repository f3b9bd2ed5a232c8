package com.lordenor.wxrd.util;

/**
 * Null-safe text of any value.
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * "" for null, the text of anything else.
     */
    public static String nullToEmpty(Object object) {
        return object == null ? "" : object.toString();
    }
}

/*
 * Lenient number parsing helpers that return a fallback instead of throwing on null, empty or
 * malformed input, printing the stack trace when parsing fails.
 */
package cn.callerio.news.helper;

import android.text.TextUtils;

public class CtHelper {
    public static int parseIntOr(Object o, Integer defValue) {
        // Falls back to defValue for null, empty text or a parse failure. There is no trimming, so
        // " 12" returns defValue. defValue is unboxed to int, so it must be non-null whenever it
        // is returned.
        if (o == null) return defValue;
        String s = o.toString();
        if (TextUtils.isEmpty(s)) return defValue;
        int i;
        try {
            i = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
            i = defValue;
        }
        return i;
    }

    /**
     * Trims before parsing, so " 42 " gives 42. Empty or invalid text, and values beyond int
     * range, give 0.
     */
    public static int parseInt(String s) {
        int i = 0;
        try {
            if (!TextUtils.isEmpty(s)) {
                i = Integer.parseInt(s.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Goes through toString and then parseInt, so a Double 3.0 becomes "3.0" and yields 0, not 3.
     */
    public static int parseIntFromObject(Object o) {
        int i = 0;
        try {
            if (o != null) {
                String s = o.toString();
                i = parseInt(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Returns 0 for empty or invalid text, so 0 cannot be told apart from a failed parse.
     */
    public static float parseFloat(String s) {
        float i = 0;
        try {
            if (!TextUtils.isEmpty(s)) {
                i = Float.parseFloat(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static double parseDouble(String s) {
        double i = 0;
        try {
            if (!TextUtils.isEmpty(s)) {
                i = Double.parseDouble(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static long parseLong(String s) {
        long i = 0;
        try {
            if (!TextUtils.isEmpty(s)) {
                i = Long.parseLong(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Only null yields defValue; an empty string is returned as is.
     */
    public static String toStringOr(Object o, String defValue) {
        String s = defValue;
        try {
            if (o != null) {
                s = o.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}

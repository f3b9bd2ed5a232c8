// Stand-in for the woodys core library: date formatting and day bounds (all in milliseconds).
package com.woodys.core.control.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Server times come in seconds; anything below 10^11 is taken as seconds and scaled to ms. */
    public static long normalizeTime(long time) {
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }

    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(normalizeTime(time));
    }

    public static String formatDate(String pattern, long time) {
        return format(pattern, time);
    }

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatTodayTime(long time) {
        return format("HH:mm", time);
    }

    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis());
    }

    /** How long ago: 刚刚, N分钟前, N小时前, then the date (without the year in the current year). */
    public static String formatTime(long time) {
        time = normalizeTime(time);
        long passed = System.currentTimeMillis() - time;
        if (passed < MINUTE) {
            return "刚刚";
        } else if (passed < HOUR) {
            return passed / MINUTE + "分钟前";
        } else if (passed < DAY) {
            return passed / HOUR + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return format(now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd", time);
    }

    /** Digits are a timestamp; otherwise "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd". 0 if none fits. */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        time = time.trim();
        if (TextUtils.isDigitsOnly(time)) {
            return normalizeTime(Long.parseLong(time));
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    public static long parseTime(long time) {
        return normalizeTime(time);
    }

    public static boolean isToday(long time) {
        time = normalizeTime(time);
        long start = getTodayStartMillis();
        return time >= start && time < start + DAY;
    }

    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTodayStart() {
        return getTodayStartMillis();
    }

    public static long getDayStartTime() {
        return getTodayStartMillis();
    }

    public static long getDayEndTime() {
        return getTodayStartMillis() + DAY;
    }
}

package com.lordenor.wxrd.util;

import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    private StringUtils() {
    }

    /**
     * Html text as styled text; null gives an empty text.
     */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    /**
     * Cuts text to at most max characters.
     */
    public static String truncate(String text, int max) {
        if (text == null) {
            return "";
        }
        return text.length() > max ? text.substring(0, max) : text;
    }

    /**
     * Search word cleaned up: trimmed, runs of white space made one space.
     */
    public static String formatKeyword(String keyword) {
        if (keyword == null) {
            return "";
        }
        return keyword.trim().replaceAll("\\s+", " ");
    }

    public static boolean isMatch(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    /**
     * Scheme and host (with port) of a url, e.g. "http://a.b:8080"; null when there is none.
     */
    public static String getHostUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean hasNoChinese(String text) {
        return getChineseCount(text) == 0;
    }

    public static int getChineseCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        java.util.regex.Matcher matcher = CHINESE.matcher(text);
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * Text for sending: emoji and other characters outside the basic plane, and control
     * characters other than line breaks, are dropped; the ends are trimmed.
     */
    public static String filterText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c)) {
                continue;
            }
            if (Character.isISOControl(c) && c != '\n') {
                continue;
            }
            builder.append(c);
        }
        return builder.toString().trim();
    }
}

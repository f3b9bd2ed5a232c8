package com.lordenor.wxrd.util;

import android.text.TextUtils;
import android.util.Log;

import com.lordenor.wxrd.App;
import com.woodys.core.control.logcat.Logcat;

/**
 * Static logging facade over android.util.Log. Messages go out under the single tag "AppLog"
 * unless a caller supplies its own tag.
 */
public class Loger {

    private static final boolean enabled = true;

    private static final String tag = "AppLog";

    private static final int LEVEL_NONE = 0;

    private static final int LEVEL_DEBUG = 1;

    private static final int LEVEL_INFO = 2;

    private static final int LEVEL_WARN = 3;

    private static final int LEVEL_ERROR = 4;

    private static final int LEVEL_VERBOSE = 5;

    /**
     * Current log level; a message is logged when its level is lower than this value
     */
    private static final int logLevel = App.isDebug() ? LEVEL_VERBOSE : LEVEL_NONE;

    /**
     * Log prefix applied to all log messages
     */
    private String prefix = null;

    /**
     * One shared instance with no prefix. prefixedLogger returns a new instance per call, so
     * concurrent callers never share a prefix.
     */
    private static final Loger instance = new Loger(null);

    /**
     * Private constructor, instantiation not allowed
     *
     * @param prefix prefix to use on all logs posted using the instance, may be null
     */
    private Loger(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Sets the prefix to use for all subsequent log messages
     *
     * @param prefix the prefix to use, may be null
     */
    private void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    private static Loger prefixedLogger(Object target) {
        // Example: a MainActivity target yields "MainActivity: ", so logInfo(activity, "x") prints
        // "MainActivity: x". A null target falls back to the package name followed by ": ".
        return new Loger(null != target ? (target.getClass().getSimpleName() + ": ") : (PackageUtils.getPackageName2() + ": "));
    }

    /**
     * Formats a message, prepending the prefix, or "Other:" if no prefix is set
     *
     * @param message the message to format
     * @return the formatted message
     */
    private String formatMessage(String message) {
        return (!TextUtils.isEmpty(prefix) ? (prefix + message) : ("Other:" + message));
    }

    //Info:
    public static void logInfo(String message) {
        logInfo(null, message);
    }

    public static void logInfo(Object target, String message) {
        // The check is 2 < logLevel. It passes in debug builds, where logLevel is 5, and fails in
        // release, where it is 0. Debug (1), warn (3) and error (4) follow the same rule, so
        // everything logs in debug and nothing in release.
        if (LEVEL_INFO < logLevel) {
            Log.i(tag, prefixedLogger(target).formatMessage(message));
        }
    }

    public static void logInfo(String message, Throwable throwable) {
        logInfo(null, message, throwable);
    }

    public static void logInfo(Object target, String message, Throwable throwable) {
        if (LEVEL_INFO < logLevel) {
            Log.i(tag, prefixedLogger(target).formatMessage(message), throwable);
        }
    }

    /**
     * Uses the caller's tag as given, with no prefix and no "AppLog" tag.
     */
    public static void logInfoWithTag(String logTag, String message) {
        if (LEVEL_INFO < logLevel) {
            Log.i(logTag, message);
        }
    }

    //Debug:
    public static void logDebug(String message) {
        logDebug(null, message);
    }

    public static void logDebug(Object target, String message) {
        if (LEVEL_DEBUG < logLevel) {
            Log.d(tag, prefixedLogger(target).formatMessage(message));
        }
    }

    public static void logDebug(String message, Throwable throwable) {
        logDebug(null, message, throwable);
    }

    public static void logDebug(Object target, String message, Throwable throwable) {
        if (LEVEL_DEBUG < logLevel) {
            Log.d(tag, prefixedLogger(target).formatMessage(message), throwable);
        }
    }

    //WARN:
    public static void logWarn(String message) {
        logWarn(null, message);
    }

    public static void logWarn(Object target, String message) {
        if (LEVEL_WARN < logLevel) {
            Log.w(tag, prefixedLogger(target).formatMessage(message));
        }
    }

    public static void logWarn(String message, Throwable throwable) {
        logWarn(null, message, throwable);
    }

    public static void logWarn(Object target, String message, Throwable throwable) {
        if (LEVEL_WARN < logLevel) {
            Log.w(tag, prefixedLogger(target).formatMessage(message), throwable);
        }
    }

    //ERROS:
    public static void logError(String message) {
        logError(null, message);
    }

    public static void logError(Object target, String message) {
        if (LEVEL_ERROR < logLevel) {
            Log.e(tag, prefixedLogger(target).formatMessage(message));
        }
    }

    public static void logError(String message, Throwable throwable) {
        logError(null, message, throwable);
    }

    public static void logError(Object target, String message, Throwable throwable) {
        if (LEVEL_ERROR < logLevel) {
            Log.e(tag, prefixedLogger(target).formatMessage(message), throwable);
        }
    }

    public static void logErrorWithTag(String logTag, String message) {
        if (LEVEL_ERROR < logLevel) {
            Log.e(logTag, message);
        }
    }

    public static void logToLogcat(String msg) {
        logToLogcat(null, msg);
    }

    public static void logToLogcat(Object target, String msg) {
        // Forwards only in debug builds, regardless of logLevel.
        if (App.isDebug()) {
            Logcat.d(msg);
        }
    }

    /**
     * The parameter tag shadows the "AppLog" field. A non-empty value goes to Logcat.tag first, and
     * the same string is then passed on as the message to the two-argument overload.
     */
    public static void logToLogcatFiltered(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            Logcat.tag(tag);
        }
        logToLogcatFiltered(null, tag);
    }

    public static void logToLogcatFiltered(Object target, String msg) {
        if (App.isDebug()) {
            Logcat.d(msg);
        }
    }
}

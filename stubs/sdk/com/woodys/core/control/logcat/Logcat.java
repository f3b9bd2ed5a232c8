// Stand-in for the woodys core library: a tagged logger over android.util.Log with printf-style messages.
package com.woodys.core.control.logcat;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logcat {
    private static String defaultTag = "Logcat";
    private static int methodCount = 0;
    private static LogLevel logLevel = LogLevel.FULL;

    public static Settings init(String tag) {
        return new Settings(tag);
    }

    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    public static Printer withTag(String tag) {
        return tag(tag);
    }

    public static void log(String message, Object... args) {
        tag(defaultTag).log(message, args);
    }

    public static void log(Throwable t, String message) {
        tag(defaultTag).e(t, message);
    }

    public static void d(String message, Object... args) {
        tag(defaultTag).d(message, args);
    }

    public static void debug(String message, Object... args) {
        tag(defaultTag).debug(message, args);
    }

    public static void print(String message, Object... args) {
        tag(defaultTag).print(message, args);
    }

    public static void e(String message, Object... args) {
        tag(defaultTag).e(message, args);
    }

    public static void error(String message, Object... args) {
        tag(defaultTag).error(message, args);
    }

    public static void e(Throwable t, String message) {
        tag(defaultTag).e(t, message);
    }

    public static void error(Throwable t, String message) {
        tag(defaultTag).error(t, message);
    }

    public static void logError(Throwable t, String message) {
        tag(defaultTag).logError(t, message);
    }

    public static void logException(Throwable t, String message) {
        tag(defaultTag).exception(t, message);
    }

    public static void json(String json) {
        tag(defaultTag).json(json);
    }

    static void write(int priority, String tag, Throwable t, String message, Object... args) {
        if (logLevel == LogLevel.NONE) {
            return;
        }
        String text = message == null ? "" : message;
        if (args != null && args.length > 0) {
            text = String.format(text, args);
        }
        if (methodCount > 0) {
            text = callers() + text;
        }
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, text);
    }

    /** The first methodCount frames outside this logger, innermost first. */
    private static String callers() {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith(Logcat.class.getName())) {
                continue;
            }
            builder.append(element.getClassName()).append('.').append(element.getMethodName())
                    .append('(').append(element.getFileName()).append(':').append(element.getLineNumber()).append(")\n");
            if (++count >= methodCount) {
                break;
            }
        }
        return builder.toString();
    }

    public static class Settings {
        private final String tag;
        private int methodCount;
        private LogLevel logLevel = LogLevel.FULL;

        Settings(String tag) {
            this.tag = tag;
        }

        public Settings setMethodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Settings setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public void apply() {
            Logcat.defaultTag = tag;
            Logcat.methodCount = methodCount;
            Logcat.logLevel = logLevel;
        }
    }

    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void d(String message, Object... args) {
            write(Log.DEBUG, tag, null, message, args);
        }

        public void debug(String message, Object... args) {
            write(Log.DEBUG, tag, null, message, args);
        }

        public void log(String message, Object... args) {
            write(Log.DEBUG, tag, null, message, args);
        }

        public void print(String message, Object... args) {
            write(Log.DEBUG, tag, null, message, args);
        }

        public void i(String message, Object... args) {
            write(Log.INFO, tag, null, message, args);
        }

        public void info(String message, Object... args) {
            write(Log.INFO, tag, null, message, args);
        }

        public void e(String message, Object... args) {
            write(Log.ERROR, tag, null, message, args);
        }

        public void error(String message, Object... args) {
            write(Log.ERROR, tag, null, message, args);
        }

        public void e(Throwable t, String message) {
            write(Log.ERROR, tag, t, message);
        }

        public void error(Throwable t, String message) {
            write(Log.ERROR, tag, t, message);
        }

        public void exception(Throwable t, String message) {
            write(Log.ERROR, tag, t, message);
        }

        public void logError(Throwable t, String message) {
            write(Log.ERROR, tag, t, message);
        }

        /** Pretty-prints a JSON object or array; anything else is logged as it is. */
        public void json(String json) {
            String text = json;
            if (json != null) {
                String trimmed = json.trim();
                try {
                    if (trimmed.startsWith("{")) {
                        text = new JSONObject(trimmed).toString(2);
                    } else if (trimmed.startsWith("[")) {
                        text = new JSONArray(trimmed).toString(2);
                    }
                } catch (JSONException e) {
                    text = json;
                }
            }
            write(Log.DEBUG, tag, null, text);
        }
    }
}

// Stand-in for the woodys core library: int-keyed app preferences kept in SharedPreferences.
package com.woodys.core.control.preference.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.woodys.core.BaseApp;

/**
 * One value per id, whatever type it was written as; each reader converts the stored value to its
 * own type. Writing null removes the id. Unset ids read as 0, false, 0L or null.
 */
public class PrefernceUtils {
    private static final String NAME = "woodys_preference";

    private static SharedPreferences preferences() {
        return BaseApp.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static Object get(int id) {
        return preferences().getAll().get(String.valueOf(id));
    }

    private static void put(int id, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        String key = String.valueOf(id);
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    private static boolean toBoolean(Object value, boolean def) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        } else if (value instanceof String) {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s)) return true;
            if ("false".equalsIgnoreCase(s)) return false;
            try {
                return Double.parseDouble(s) != 0;
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    private static long toLong(Object value, long def) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        } else if (value instanceof String) {
            try {
                return (long) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static boolean getBoolean(int id) {
        return getBoolean(id, false);
    }

    public static boolean getBoolean(int id, boolean def) {
        return toBoolean(get(id), def);
    }

    public static boolean getFlag(int id) {
        return getBoolean(id);
    }

    public static boolean isEnabled(int id) {
        return getBoolean(id);
    }

    public static boolean isUnset(int id) {
        return !preferences().contains(String.valueOf(id));
    }

    public static int getInt(int id) {
        return getInt(id, 0);
    }

    public static int getInt(int id, int def) {
        return (int) toLong(get(id), def);
    }

    public static long getLong(int id) {
        return getLong(id, 0L);
    }

    public static long getLong(int id, long def) {
        return toLong(get(id), def);
    }

    public static String getString(int id) {
        return getString(id, null);
    }

    public static String getString(int id, String def) {
        Object value = get(id);
        return value == null ? def : value.toString();
    }

    public static String getStringOrDefault(int id, String def) {
        return getString(id, def);
    }

    public static String getValue(int id) {
        return getString(id);
    }

    public static void setBoolean(int id, Boolean value) {
        put(id, value);
    }

    public static void putBoolean(int id, boolean value) {
        put(id, value);
    }

    public static void setInt(int id, int value) {
        put(id, value);
    }

    public static void putInt(int id, int value) {
        put(id, value);
    }

    public static void setLong(int id, long value) {
        put(id, value);
    }

    public static void setString(int id, String value) {
        put(id, value);
    }

    public static void putString(int id, String value) {
        put(id, value);
    }

    public static void setValue(int id, Object value) {
        put(id, value);
    }
}

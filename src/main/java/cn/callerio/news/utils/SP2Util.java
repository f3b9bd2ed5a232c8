/*
 * Static wrappers over a single SharedPreferences file named by PREFS_NAME. The file is opened
 * from the application context captured when the class loads. Most writers use commit, which
 * writes synchronously and reports success; remove uses apply and putBoolean drops the result.
 * Readers catch exceptions, such as a key stored under another type, and fall back to the default.
 * Int keys are turned into their decimal string, so putInt(5, …) and getInt("5") share one entry.
 */
package cn.callerio.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.util.RunUtils;

/**
 * preference data  tools
 * methods include get put save... data when need to save data can call these methods
 * datas save at  SharedPreference
 */
@SuppressWarnings("unused")
public class SP2Util {
    /**
     * Mode 0 passed below is Context.MODE_PRIVATE.
     */
    private static String PREFS_NAME = "SP2Util";
    /**
     * Read once at class load, so the App context must exist before any method here is first
     * called.
     */
    private static Context appContext = App.getAppContext();

    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor =  appContext.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putString(key, value);
        // Blocks until written and returns whether the write succeeded.
        return editor.commit();
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static void remove(int key) {
        remove(String.valueOf(key));
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.remove(key);
        // apply writes in the background and gives no result.
        editor.apply();
    }


    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, 0);
        try {
            return sp.getString(key, defaultValue);
        }catch (Exception e){
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean putInt(int key, int value) {
        return putInt(String.valueOf(key), value);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(String key) {
       // A stored -1 cannot be told apart from a missing key.
       return getInt(key, -1);
    }

    public static int getInt(int key) {
        return getInt(key, -1);
    }

    public static int getInt(int key, int defaultValue) {
        return getInt(String.valueOf(key), defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, 0);
        try {
            return sp.getInt(key, defaultValue);
        }catch (Exception e){
            e.printStackTrace();
        }
        return defaultValue;
    }


    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(String key) {
        return getLong(key, -1);
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, 0);
        try {
            // The parameter is reused to hold the result, so a failed read returns the caller's
            // default.
            defaultValue = sp.getLong(key, defaultValue);
        }catch (Exception e){
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean putFloat(String key, float value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(String key) {
        return getFloat(key, -1);
    }

    public static float getFloat(String key, float defaultValue) {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, 0);
        try {
            return sp.getFloat(key, defaultValue);
        }catch (Exception e){
            e.printStackTrace();

        }
        return defaultValue;
    }


    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putBoolean(key, value);
        // The commit result is discarded, so callers cannot learn whether the write succeeded.
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, 0);
        try {
            defaultValue = sp.getBoolean(key, defaultValue);
        }catch (Exception e){
            e.printStackTrace();
        }
        return defaultValue;
    }


    /**
     * Behaves like getString(key): null when the key is missing or not a String.
     */
    public static String getStringOrNull(String key) {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, 0);
        String strData = null;
        try {
            strData =  sp.getString(key, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return strData;
    }


    public static void clearAsync() {
        // Hands clearAll to RunUtils.runSafely; when it actually runs depends on that helper.
        RunUtils.runSafely(new Runnable() {
            @Override
            public void run() {
                clearAll();
            }
        });
    }

     static void clearAll() {
        // Removes every key in this preference file only, synchronously.
        appContext.getSharedPreferences(PREFS_NAME, 0).edit().clear().commit();
    }

}

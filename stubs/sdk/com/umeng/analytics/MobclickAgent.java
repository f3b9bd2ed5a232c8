// Stand-in for the Umeng analytics SDK: events and page/session calls are kept on the device only, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static boolean debug;
    private static boolean activityDurationTrack = true;
    private static long sessionContinueMillis = 30000L;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("event " + eventId + " " + map);
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    /**
     * Umeng starts its session timing here; this stub only logs the activity's class name, and
     * only when duration tracking and debug mode are both on.
     */
    public static void onResume(Context context) {
        if (activityDurationTrack) log("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) log("pause " + context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        log("kill process, session continue " + sessionContinueMillis);
    }

    private static void log(String msg) {
        if (debug) Log.d("MobclickAgent", msg);
    }
}

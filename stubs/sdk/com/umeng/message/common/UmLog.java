// Stand-in for the Umeng push SDK logger: writes to the Android log while LOG is set.
package com.umeng.message.common;

import android.util.Log;

public class UmLog {
    public static boolean LOG = false;

    public static void d(String tag, String msg) {
        if (LOG) Log.d(tag, msg);
    }
}

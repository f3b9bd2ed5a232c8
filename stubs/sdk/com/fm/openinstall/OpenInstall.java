// Stand-in for the OpenInstall SDK: there is no install or wake-up data, so both answers carry empty data and no error.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    private static Context context;
    private static boolean debug;

    // init
    public static void a(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    // setDebug
    public static void a(boolean isDebug) {
        debug = isDebug;
    }

    // getWakeUp
    public static void a(Intent intent, AppWakeUpListener listener) {
        listener.b(new AppData(null, ""), null);
    }

    // getInstall
    public static void a(AppInstallListener listener) {
        listener.a(new AppData(null, ""), null);
    }
}

// Stand-in for the Bugly crash-report and upgrade SDK (its served builds cannot run under Robolectric): reports nothing.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
    public static void init(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean development) {
    }
}

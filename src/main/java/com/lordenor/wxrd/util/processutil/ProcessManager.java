/*
 * Converts the system's list of running app processes into AndroidAppProcess values, each marked
 * foreground when its importance is the foreground level.
 */
package com.lordenor.wxrd.util.processutil;

import android.app.ActivityManager;
import android.content.Context;

import com.lordenor.wxrd.util.processutil.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * Running app processes as the system reports them (newer systems report only this app's own).
 */
public class ProcessManager {

    private ProcessManager() {
    }

    public static List<AndroidAppProcess> getRunningAppProcesses(Context context) {
        List<AndroidAppProcess> processes = new ArrayList<>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null list gives an empty list rather than null.
        List<ActivityManager.RunningAppProcessInfo> infos = manager == null ? null : manager.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                // Only the exact foreground importance counts; visible or service processes are
                // marked as not foreground.
                boolean foreground = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                processes.add(new AndroidAppProcess(info.processName, info.pid, info.uid, foreground));
            }
        }
        return processes;
    }
}

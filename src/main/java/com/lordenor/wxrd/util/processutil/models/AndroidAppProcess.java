package com.lordenor.wxrd.util.processutil.models;

/**
 * A running process of an app.
 */
public class AndroidAppProcess {
    public final String name;
    public final int pid;
    public final int uid;
    public final boolean foreground;

    public AndroidAppProcess(String name, int pid, int uid, boolean foreground) {
        this.name = name;
        this.pid = pid;
        this.uid = uid;
        this.foreground = foreground;
    }

    /**
     * The process name up to a ":" suffix.
     */
    public String getPackageName() {
        int index = name == null ? -1 : name.indexOf(':');
        return index > 0 ? name.substring(0, index) : name;
    }
}

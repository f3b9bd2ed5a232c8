// Stand-in for the woodys core library: the app's cache, web cache and download directories.
package com.woodys.core.control.preference.preference;

import android.content.Context;

import java.io.File;

public class PreferenceManager {
    public static File cacheDir;
    public static File webCacheDir;
    public static File downloadDir;
    public static File tempImageFile;

    /**
     * Called by BaseApp.init. Downloads and the camera/crop image go to app-specific external
     * storage when it is there, so other apps (installer, camera) can reach them.
     */
    public static void init(Context context) {
        cacheDir = mkdirs(new File(context.getCacheDir(), "image"));
        webCacheDir = mkdirs(new File(context.getCacheDir(), "web"));
        File external = context.getExternalFilesDir(null);
        File base = external != null ? external : context.getFilesDir();
        downloadDir = mkdirs(new File(base, "download"));
        tempImageFile = new File(mkdirs(new File(base, "image")), "temp_image.jpg");
    }

    private static File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }
}

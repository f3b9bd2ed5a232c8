/*
 * Starts, cancels and locates APK downloads for a SpreadApp by sending intents to DownSerivce.
 * downloadWithPrompt checks connectivity first. With no network it shows a dialog that leads to
 * airplane-mode settings, on a non-Wi-Fi connection it asks before starting, and on Wi-Fi it
 * starts at once. File paths come from the URL's hashCode inside PreferenceManager.downloadDir, so
 * the temporary file and the final ".apk" for one URL always share a base name.
 */
package com.lordenor.wxrd.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.PromptUtils;
import com.woodys.core.control.preference.preference.PreferenceManager;

import java.io.File;

public class DownManager {

    /**
     * Partial downloads carry this suffix; InstallDownloadListener renames the finished file to
     * the ".apk" path with the same hash.
     */
    private static final String TEMP_EXTENSION = ".wkd";

    public static void downloadWithPrompt(Context mApp, SpreadApp app) {
        // 没有网络时, 弹提示框
        if (!RxHttp.checkNetWork()) {
            PromptUtils.showAlertDialog(mApp, R.string.no_network_info, (dlg, which) -> openAirplaneModeSettings(mApp, dlg, which));
            return;
        }
        // 如果非wifi，弹框提示用户
        if (!RxHttp.isWIFI(mApp)) {
            PromptUtils.showAlertDialog(mApp, R.string.mobel_down_info, (dlg, which) -> downloadAfterConfirm(mApp, app, dlg, which));
            return;
        }
        startDownloadService(mApp, app);
    }

    /**
     * This is a dialog listener whose dialog and button arguments are ignored, so any button wired
     * to it starts the download.
     */
    static void downloadAfterConfirm(Context mApp, SpreadApp app, DialogInterface dialog, int which) {
        startDownloadService(mApp, app);
    }

    /**
     * Exceptions from startActivity, such as no activity handling the settings action, are caught
     * and printed, so the dialog callback does not throw.
     */
    static void openAirplaneModeSettings(Context mApp, DialogInterface dlg, int which) {
        try {
            mApp.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startDownloadService(Context mApp, SpreadApp app) {
        // An empty URL makes this a no-op. The app travels in the "app" extra, which the service
        // reads back with getParcelableExtra.
        if (!TextUtils.isEmpty(app.url)) {
            Intent intent = new Intent(mApp, DownSerivce.class);
            intent.putExtra("app", app);
            mApp.startService(intent);
        }
    }

    public static String getApkPath(String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            // For a URL whose hashCode is 123 this yields downloadDir/123.apk. A negative hash
            // keeps its minus sign, for example -123.apk.
            return new File(PreferenceManager.downloadDir, downloadUrl.hashCode() + ".apk").getAbsolutePath();
        }
        return null;
    }

    public static File getApkFile(String downloadUrl) {
        String path = getApkPath(downloadUrl);
        return !TextUtils.isEmpty(path) ? new File(path) : null;
    }

    public static String getTempPath(String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            return new File(PreferenceManager.downloadDir, String.valueOf(downloadUrl.hashCode()) + TEMP_EXTENSION).getAbsolutePath();
        }
        return null;
    }

    public static File getTempFile(String downloadUrl) {
        String path = getTempPath(downloadUrl);
        return !TextUtils.isEmpty(path) ? new File(getTempPath(downloadUrl)) : null;
    }

    public static void cancelDownload(Context mApp, SpreadApp app) {
        if (!TextUtils.isEmpty(app.url)) {
            Intent intent = new Intent(mApp, DownSerivce.class);
            intent.putExtra("app", app);
            // With this flag the service removes the notification, stops the callback and cancels
            // the request instead of enqueuing one.
            intent.putExtra("cancel", true);
            mApp.startService(intent);
        }
    }
}

/*
 * Receives the events of one APK download and mirrors them onto the service's notification and
 * onto the callback in the app's DownSerivce.downInfos entry. Each event looks up that entry by
 * app id when it fires, so a callback bound after enqueueing is still reached, and a removed entry
 * stops forwarding. Progress events store progress and total in the entry and repost the shared
 * notification builder. Finishing cancels the notification, renames the temp file to the APK path,
 * starts the installer, notifies the callback and drops the entry.
 */
package com.lordenor.wxrd.download;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.event.StartDownEvent;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListenerAdapter;
import com.lordenor.wxrd.network.download.OkDownloadError;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.io.File;
import java.text.NumberFormat;

class InstallDownloadListener extends OkDownloadEnqueueListenerAdapter {

    final DownSerivce outerService;
    final SpreadApp app;
    final  File file;
    /**
     * This is the service's builder, already carrying the title, icons and both actions, so every
     * repost keeps them.
     */
    final NotificationCompat.Builder builder;


     InstallDownloadListener(DownSerivce downSerivce, SpreadApp app, File file, NotificationCompat.Builder builder) {
        outerService = downSerivce;
         this.app = app;
         this.file = file;
         this.builder = builder;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (outerService.notificationManager != null) {
            outerService.notificationManager.cancel(app.id);
        }
        File apkTarget = new File(DownManager.getApkPath(app.url));
        if (apkTarget == null || this.file == null) {
            return;
        }
        // Moves the temp download to the ".apk" path with the same URL hash. DownSerivce's exists
        // check finds that file on later intents and goes straight to installing.
        this.file.renameTo(apkTarget);
        // 发送安装apk的通知
        Intent intent = PackageUtils.getInstallIntent(app, apkTarget.getAbsolutePath());
        if (intent != null) {
            PendingIntent pi = PendingIntent.getActivity(outerService.getApplicationContext(), 0, intent, 0);
            builder.setContentIntent(pi);
            outerService.startActivity(intent);
        }
        DownInfo info = DownSerivce.downInfos.get(app.id);
        if (info != null && info.callback != null) {
            info.callback.onFinish();
        }

        if (!TextUtils.isEmpty(app.pkg)) {
            // Runs only when the app has a package name.
            RunUtils.runSafely(() -> recordInstalledPackage(app));
        }
        // The entry is removed last, after the callback's onFinish, so the lookup just above still
        // finds it.
        DownSerivce.downInfos.remove(app.id);
    }

    static void recordInstalledPackage(SpreadApp app) {
        // Stores the package name under preference key 53. It then asynchronously saves the app
        // id, as a string, keyed by the string form of the package name's hash.
        PrefernceUtils.setString(53, app.pkg);
        DbHelper.updateConfigAsync(String.valueOf(app.pkg.hashCode()), String.valueOf(app.id));
    }

    @Override
    public void onError(OkDownloadError error) {
        super.onError(error);
        DownInfo info = DownSerivce.downInfos.get(app.id);
        if (info != null && info.callback != null) {
            info.callback.onError(error);
        }
    }

    @Override
    public void onProgress(int downloadId, long progress, long total) {
        super.onProgress(downloadId, progress, total);
        // 实时更新通知进度
        builder.setContentText(outerService.getString(R.string.down_info, NumberFormat.getPercentInstance().format(progress * 1.0f / total)));
        builder.setProgress((int) total, (int) progress, false);
        DownInfo info = DownSerivce.downInfos.get(app.id);
        if (info != null) {
            // These stored values feed the paused notification that DownSerivce builds when it
            // handles status 0.
            info.total = total;
            info.progress = progress;
            if (info.callback != null) {
                info.callback.onProgress(downloadId, progress, total);
            }
        }

        // Posting failures are caught and printed, so a notification error does not propagate out
        // of the progress callback.
        try {
            if (outerService.notificationManager != null) {
                outerService.notificationManager.notify(app.id, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(int downloadId) {
        super.onStart(downloadId);
        // Start and restart both post a StartDownEvent on the bus before forwarding to the
        // callback and showing the notification.
        StartDownEvent event = new StartDownEvent();
        BusProvider.post(event);
        DownInfo info = DownSerivce.downInfos.get(app.id);
        if (info != null && info.callback != null) {
            info.callback.onStart(downloadId);
        }
        if (outerService.notificationManager != null) {
            outerService.notificationManager.notify(app.id, builder.build());
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        StartDownEvent event = new StartDownEvent();
        BusProvider.post(event);
        DownInfo info = DownSerivce.downInfos.get(app.id);
        if (info != null && info.callback != null) {
            info.callback.onRestart();
        }
        if (outerService.notificationManager != null) {
            outerService.notificationManager.notify(app.id, builder.build());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DownInfo info = DownSerivce.downInfos.get(app.id);
        if (info != null && info.callback != null) {
            info.callback.onStop();
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        DownInfo info = DownSerivce.downInfos.get(app.id);
        if (info != null && info.callback != null) {
            info.callback.onCancel();
        }
    }

}

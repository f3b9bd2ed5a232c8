/*
 * Runs APK downloads requested by intents, handled one at a time on the IntentService worker
 * thread. Each intent carries a SpreadApp and an optional cancel flag. onHandleIntent does one of
 * four things: it launches installation of an existing APK, cancels the tracked download, switches
 * a tracked download according to its request status, or enqueues a new OkDownloadRequest. A new
 * request gets an InstallDownloadListener that drives the notification. The static downInfos
 * array, keyed by app id, is shared with that listener, which writes progress into it and removes
 * the entry on finish. Notification actions are PendingIntents back to this service, so both
 * action buttons re-enter onHandleIntent.
 */
package com.lordenor.wxrd.download;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListener;
import com.lordenor.wxrd.network.download.OkDownloadManager;
import com.lordenor.wxrd.network.download.OkDownloadRequest;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.RunnableUtils;
import com.woodys.core.base.RxBus;

import java.io.File;

public class DownSerivce extends IntentService {

    private OkDownloadManager downloadManager;
    private Intent serviceIntent;
    /**
     * Incremented for each PendingIntent so every one gets a distinct request code. The two action
     * intents differ only in extras, which intent equality ignores. With FLAG_CANCEL_CURRENT, a
     * reused code would cancel the earlier PendingIntent.
     */
    private static int requestCodeCounter;
    /**
     * Static so the listener and later intents see the same entries. It is keyed by SpreadApp.id,
     * which is also the notification id.
     */
    public static SparseArray<DownInfo> downInfos = new SparseArray<DownInfo>();

    public static SparseArray<DownTaskHolder> downTaskHolders = new SparseArray<DownTaskHolder>();
    public static SparseArray<OkDownloadEnqueueListener> enqueueListeners = new SparseArray<OkDownloadEnqueueListener>();

    NotificationManager notificationManager;

    public DownSerivce() {
        super("DownService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = OkDownloadManager.getInstance(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SpreadApp app = intent.getParcelableExtra("app");
        if (app == null) {
            return;
        }
        Context context = getApplication();
        String apkPath = DownManager.getApkPath(app.url);
        File apkFile = new File(apkPath);
        // The existing-APK check comes before the cancel check, so even a cancel intent for a
        // finished download opens the installer.
        if (apkFile.exists()) {
            Intent installIntent = PackageUtils.getInstallIntent(app, apkPath);
            context.startActivity(installIntent);
            return;
        }

        String tempPath = DownManager.getTempPath(app.url);
        boolean isCancel = intent.getBooleanExtra("cancel", false);
        // The notification is removed even when nothing is tracked. The entry is removed before
        // the request is cancelled, so listener callbacks that arrive afterwards find no DownInfo
        // to forward to.
        if (isCancel) {
            notificationManager.cancel(app.id);
            DownInfo info = downInfos.get(app.id);
            if (info == null) {
                return;
            }
            if (info.callback != null) {
                info.callback.onStop();
            }
            downInfos.remove(app.id);
            downloadManager.cancel(info.request, info.listener);
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if (!TextUtils.isEmpty(app.title)) {
            builder.setContentTitle(app.title);
        }
        File iconFile = null;
        if (!TextUtils.isEmpty(app.image)) {
            iconFile = NetWorkConfig.getCacheFile(app.image);
        }
        // Uses the cached image file as the large icon when it has already been downloaded, and
        // otherwise the launcher icon. The small icon is the same in both cases.
        if (iconFile != null && iconFile.exists()) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setLargeIcon(BitmapFactory.decodeFile(iconFile.getAbsolutePath()));
        } else {
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setLargeIcon(BitmapFactory.decodeResource(App.getAppResource(), R.drawable.ic_launcher));
        }
        // Tapping the notification sends a non-cancel intent for the same app, which takes the
        // same path as the first action button.
        PendingIntent contentIntent = buildActionIntent(context, app, false);
        builder.setContentIntent(contentIntent);

        DownInfo info = downInfos.get(app.id);
        if (info != null) {
            // For a repeated non-cancel intent on a tracked app, status 1 or 2 enqueues a fresh
            // request on the same temp path and replaces the entry. Status 0 cancels the request
            // and posts a static notification showing the saved progress and the alternate icon.
            // Any other status does nothing.
            switch (info.request.getStatus()) {
                case 1:
                case 2:
                    addNotificationActions(context, app, builder, R.drawable.ic_cab_done_pause);
                    startDownloadTask(app, tempPath, builder);
                    break;
                case 0:
                    addNotificationActions(context, app, builder, R.drawable.ic_cab_done_cont);
                    downInfos.remove(app.id);
                    downloadManager.cancel(info.request, info.listener);
                    if (info.callback != null) {
                        info.callback.onStop();
                    }
                    // Uses the last values the listener stored. For example, 250 of 1000 gives
                    // 0.25 × 100 = 25, shown as "25%".
                    int progressV = (int) (info.progress * 1.0f / info.total * 100);
                    String progressS = progressV + "%";
                    builder.setContentText(getString(R.string.down_parse_info, progressS));
                    builder.setProgress((int) info.total, (int) info.progress, false);
                    notificationManager.notify(app.id, builder.build());
                    break;
                default:
                    break;
            }


        } else {
            addNotificationActions(context, app, builder, R.drawable.ic_cab_done_pause);
            startDownloadTask(app, tempPath, builder);
        }
    }

    private void addNotificationActions(Context context, SpreadApp app, NotificationCompat.Builder builder, int idOfIconPause) {
        builder.addAction(idOfIconPause, getString(R.string.down_parse), buildActionIntent(context, app, false));
        builder.addAction(R.drawable.ic_cab_done_cancel, getString(R.string.cancel), buildActionIntent(context, app, true));
    }

    private void startDownloadTask(SpreadApp app, String tempPath, NotificationCompat.Builder builder) {
        File file = new File(tempPath);
        // The request writes to the temp path, and the listener renames that file to the APK path
        // on finish.
        OkDownloadRequest request1 = new OkDownloadRequest.Builder().url(app.url).filePath(tempPath).build();
        InstallDownloadListener listener = new InstallDownloadListener(DownSerivce.this, app, file, builder);
        downloadManager.enqueue(request1, listener);
        DownInfo info = new DownInfo(app.url, request1, listener);
        downInfos.append(app.id, info);
        // Only the first DownloadCallbackEnqueueEvent posted after subscribing is taken, and its
        // callback is bound only if its url matches this app's. If that first event names another
        // URL, this download gets no callback from the bus.
        RxBus.getInstance().toObservable(DownloadCallbackEnqueueEvent.class).take(1).filter(o -> app.url.equals(o.url)).subscribe(o -> dispatchEnqueueEvent(info, app, o));
    }

    static void dispatchEnqueueEvent(DownInfo info, SpreadApp app, DownloadCallbackEnqueueEvent event) {
        RunnableUtils.runSafely(() -> bindEnqueueCallback(info, app, event));
    }

    static void bindEnqueueCallback(DownInfo info, SpreadApp app, DownloadCallbackEnqueueEvent event) {
        // An already bound callback is kept. Re-appending stores the same DownInfo object under
        // the app id again.
        if (info.callback == null && app.url.equals(event.url)) {
            info.callback = event.callback;
            downInfos.append(app.id, info);
        }
    }

    private PendingIntent buildActionIntent(Context mApp, SpreadApp app, boolean isCancel) {
        serviceIntent = new Intent(mApp, DownSerivce.class);
        serviceIntent.putExtra("app", app);
        serviceIntent.putExtra("cancel", isCancel);
        return PendingIntent.getService(mApp, requestCodeCounter++, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Reads downTaskHolders rather than downInfos, and returns null when no holder exists for the
     * id.
     */
    public static DownInfo getDownInfo(int id) {
        DownTaskHolder holder = downTaskHolders.get(id);
        return holder == null ? null : holder.getDownInfo();
    }

    /**
     * SparseArray.append with an existing key replaces the listener stored for that id.
     */
    public static void putEnqueueListener(int id, OkDownloadEnqueueListener ls) {
        enqueueListeners.append(id, ls);
    }

    public static OkDownloadEnqueueListener getEnqueueListener(int id) {
        return enqueueListeners.get(id);
    }

}

/*
 * No-op OkDownloadEnqueueListener that forwards some events to simpler hooks, so a subclass
 * overrides only what it uses.
 */
package com.lordenor.wxrd.network.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Empty listener to override in part. onFinish reports onSuccess; onPause and onCancel report
 * onStop.
 */
public class OkDownloadEnqueueListenerAdapter implements OkDownloadEnqueueListener {

    public OkDownloadEnqueueListenerAdapter() {
    }

    @Override
    public void onStart(int id) {
    }

    @Override
    public void onProgress(int progress, long cacheSize, long totalSize) {
        // The percentage is dropped: progress gets only the cached and total byte counts, as int,
        // with no task.
        progress(null, (int) cacheSize, (int) totalSize);
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onPause() {
        onStop();
    }

    @Override
    public void onCancel() {
        onStop();
    }

    @Override
    public void onFinish() {
        // onSuccess runs before completed, and completed always gets a null task.
        onSuccess();
        completed(null);
    }

    @Override
    public void onError(OkDownloadError error) {
    }

    public void onStop() {
    }

    public void onSuccess() {
    }

    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    protected void completed(BaseDownloadTask task) {
    }
}

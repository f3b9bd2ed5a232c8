package com.lordenor.wxrd.network.download;

/**
 * Callbacks of one download, on the main thread. progress is a percentage.
 */
public interface OkDownloadEnqueueListener {
    void onStart(int id);

    void onProgress(int progress, long cacheSize, long totalSize);

    void onRestart();

    void onPause();

    void onCancel();

    void onFinish();

    void onError(OkDownloadError error);
}

package com.lordenor.wxrd.download;

import com.lordenor.wxrd.network.download.OkDownloadEnqueueListener;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListenerAdapter;
import com.lordenor.wxrd.network.download.OkDownloadRequest;

/**
 * State of one running app download. listener is the download's own listener, callback the
 * screen that asked for progress, and downloadListener a list row showing it.
 */
public class DownInfo {
    public String url;
    public OkDownloadRequest request;
    public OkDownloadEnqueueListener listener;
    public OkDownloadEnqueueListenerAdapter callback;
    public OkDownloadEnqueueListener downloadListener;
    public long total;
    public long progress;
    public long currentSize;
    public long totalSize;

    public DownInfo(String url, OkDownloadRequest request, OkDownloadEnqueueListener listener) {
        this.url = url;
        this.request = request;
        this.listener = listener;
    }
}

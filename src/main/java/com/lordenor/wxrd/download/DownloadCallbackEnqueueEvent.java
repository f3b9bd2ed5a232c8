package com.lordenor.wxrd.download;

import com.lordenor.wxrd.network.download.OkDownloadEnqueueListenerAdapter;

/**
 * Posted on RxBus to attach a screen's callback to the running download of url.
 */
public class DownloadCallbackEnqueueEvent {
    public String url;
    public OkDownloadEnqueueListenerAdapter callback;

    public DownloadCallbackEnqueueEvent(String url, OkDownloadEnqueueListenerAdapter callback) {
        this.url = url;
        this.callback = callback;
    }
}

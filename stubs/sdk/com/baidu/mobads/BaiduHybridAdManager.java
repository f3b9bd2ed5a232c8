// Stand-in for the Baidu ads SDK in-page ads: there are no ads; a finished page answers onAdFailed, no url is taken over.
package com.baidu.mobads;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class BaiduHybridAdManager {
    private BaiduHybridAdViewListener listener;

    public void setBaiduHybridAdViewListener(BaiduHybridAdViewListener listener) {
        this.listener = listener;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.onAdFailed(0, "no ad", url);
        }
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}

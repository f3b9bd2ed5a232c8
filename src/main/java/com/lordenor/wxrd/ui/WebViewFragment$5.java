/*
 * Chrome client for the fragment's WebView: it shows the page title in titleView, drives the
 * progressBar and answers popup requests. onProgressChanged fades out the bar that
 * WebViewFragment$4 resets when a page starts, and calls showNetworkStatus near the end of
 * loading.
 */
package com.lordenor.wxrd.ui;

import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.SSWebChromeClient;

class WebViewFragment$5 extends SSWebChromeClient {
    final /* synthetic */ WebViewFragment this$0;

    WebViewFragment$5(WebViewFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        if (!TextUtils.isEmpty(s)) {
            // Titles longer than 12 characters are cut: a 15-character title shows as its first 12
            // characters plus "...".
            if (s.length() > 12) {
                this.this$0.titleView.setText(s.substring(0, 12) + "...");
            } else {
                this.this$0.titleView.setText(s);
            }
        }
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean userGesture, Message message) {
        if (isDialog || !userGesture) {
            return super.onCreateWindow(webView, isDialog, userGesture, message);
        }
        // Popup windows get a throwaway WebView whose first link opens in WebAdFragment.
        WebView newWebView = new WebView(webView.getContext());
        newWebView.setWebViewClient(new WebViewFragment$5$1(this, newWebView));
        ((WebView.WebViewTransport) message.obj).setWebView(newWebView);
        // The new view must be set on the transport before sendToTarget delivers the message.
        message.sendToTarget();
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // Adding 10 keeps the bar ahead of the real progress: a report of 50 shows 60 and starts
        // the 300 ms fade, and a report of 90 shows 100 and calls showNetworkStatus.
        progress += 10;
        this.this$0.progressBar.setProgress(progress);
        if (progress >= 60) {
            ViewCompat.animate(this.this$0.progressBar).alpha(0.0f).setDuration(300);
        }
        if (progress >= 100) {
            this.this$0.showNetworkStatus();
        }
    }
}

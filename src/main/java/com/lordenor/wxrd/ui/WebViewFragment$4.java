/*
 * WebViewClient for the fragment's main WebView. It resets the fragment's progressBar when each
 * page starts, clears the back history once after a page finishes while urlLoaded is set, and
 * keeps this view from loading any link itself. Pages that hit an SSL error are cancelled.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.util.ServerUtils;

class WebViewFragment$4 extends WebViewClient {
    final /* synthetic */ WebViewFragment this$0;

    WebViewFragment$4(WebViewFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // Zero progress and full opacity undo the fade-out that WebViewFragment$5 starts at 60, so
        // the bar shows again for each new page.
        this.this$0.progressBar.setProgress(0);
        this.this$0.progressBar.setAlpha(1.0f);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // Resetting urlLoaded means only the first page that finishes after it is set clears the
        // history, so Back cannot return to the pages before it.
        if (this.this$0.urlLoaded) {
            this.this$0.webView.clearHistory();
            this.this$0.urlLoaded = false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // Non-web schemes go to an external app; web links open in WebAdFragment.
        if (TextUtils.isEmpty(s) || (!s.startsWith("http:") && !s.startsWith("https:"))) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                intent.addFlags(268435456);
                this.this$0.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", s);
            ServerUtils.collectAdEvent(7, "click", 2, 0);
            MoreActivity.startFragmentActivity((Activity) this.this$0.getActivity(), WebAdFragment.class, bundle);
        }
        // Neither branch loads the URL in this WebView.
        return true;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
    }
}

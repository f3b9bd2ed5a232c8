/*
 * WebViewClient for the popup WebView that WebViewFragment$5 creates. The popup's first link that
 * starts with "http" opens in WebAdFragment, a click event is logged, and the popup view is
 * destroyed.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.util.ServerUtils;

class WebViewFragment$5$1 extends WebViewClient {
    final /* synthetic */ WebView val$newWebView;
    final /* synthetic */ WebViewFragment$5 this$1;

    WebViewFragment$5$1(WebViewFragment$5 this$1, WebView webView) {
        this.this$1 = this$1;
        this.val$newWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // true is returned in every case, so the popup never loads a page itself; with no
        // activity, or an empty or non-http URL, nothing happens and the view is not destroyed.
        if (this.this$1.this$0.getActivity() != null && !TextUtils.isEmpty(s) && s.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", s);
            ServerUtils.collectAdEvent(4, "click", 2, 0);
            MoreActivity.startFragmentActivity((Activity) this.this$1.this$0.getActivity(), WebAdFragment.class, bundle);
            this.val$newWebView.destroy();
        }
        return true;
    }
}

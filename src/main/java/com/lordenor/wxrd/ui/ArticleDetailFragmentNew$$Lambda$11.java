/*
 * Adapts the SSWebView scroll listener to the fragment: each scroll event goes to onWebScrolled
 * together with a boolean and an int fixed when the listener was built.
 */
package com.lordenor.wxrd.ui;

import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.SSWebView;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$11 implements SSWebView.OnScrollChangeListener {
    private final ArticleDetailFragmentNew arg$1;
    /**
     * Captured once; forwarding different values needs a new listener from lambdaFactory$.
     */
    private final boolean arg$2;
    private final int arg$3;

    private ArticleDetailFragmentNew$$Lambda$11(ArticleDetailFragmentNew articleDetailFragmentNew, boolean z, int i) {
        this.arg$1 = articleDetailFragmentNew;
        this.arg$2 = z;
        this.arg$3 = i;
    }

    public static SSWebView.OnScrollChangeListener lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew, boolean z, int i) {
        return new ArticleDetailFragmentNew$$Lambda$11(articleDetailFragmentNew, z, i);
    }

    private static SSWebView.OnScrollChangeListener create(ArticleDetailFragmentNew articleDetailFragmentNew, boolean z, int i) {
        return new ArticleDetailFragmentNew$$Lambda$11(articleDetailFragmentNew, z, i);
    }

    @Override
    public void onWebScrolled(WebView webView, int i, int i2, int i3, int i4) {
        // The two captured values go first, then the WebView and the four int scroll arguments in
        // the order received.
        this.arg$1.onWebScrolled(this.arg$2, this.arg$3, webView, i, i2, i3, i4);
    }
}

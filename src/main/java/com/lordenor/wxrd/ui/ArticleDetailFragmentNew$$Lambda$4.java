/*
 * Forwards scroll notifications from an SSWebView to the fragment's onScrollRecord, passing both
 * integer arguments in their original order.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.SSWebView;

final class ArticleDetailFragmentNew$$Lambda$4 implements SSWebView.OnScrollChangedCallback {
    /**
     * The fragment that receives every scroll callback from this listener.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$4(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Returns a new listener per call, tied to the given fragment.
     */
    public static SSWebView.OnScrollChangedCallback lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$4(articleDetailFragmentNew);
    }

    private static SSWebView.OnScrollChangedCallback create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$4(articleDetailFragmentNew);
    }

    @Override
    public void onScrolled(int i, int i2) {
        // The two values are passed through untouched and in the same order; no filtering or
        // throttling happens here.
        this.arg$1.onScrollRecord(i, i2);
    }
}

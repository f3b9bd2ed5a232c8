/*
 * Turns a click on a view into a call to the owning WebViewFragment's onCloseClick, passing the
 * clicked view on unchanged.
 */
package com.lordenor.wxrd.ui;

import android.view.View;

final /* synthetic */ class WebViewFragment$$Lambda$2 implements View.OnClickListener {
    /**
     * The fragment that receives every click; it is final, so it is fixed for the listener's whole
     * life.
     */
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$2(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    private static View.OnClickListener get$Lambda(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$2(webViewFragment);
    }

    /**
     * Each call makes a new listener bound to the given fragment.
     */
    public static View.OnClickListener lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$2(webViewFragment);
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onCloseClick(view);
    }
}

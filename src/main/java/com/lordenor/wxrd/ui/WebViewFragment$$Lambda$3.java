/*
 * Adapts an RxJava Action1 so that each emitted value reaches the static
 * WebViewFragment.updateWatchProgress along with the bound fragment.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class WebViewFragment$$Lambda$3 implements Action1 {
    /**
     * The fragment handed to updateWatchProgress as its first argument on every emission.
     */
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$3(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    private static Action1 get$Lambda(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$3(webViewFragment);
    }

    /**
     * Each call makes a new action bound to the given fragment.
     */
    public static Action1 lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$3(webViewFragment);
    }

    @Override
    public void call(Object obj) {
        // The value is cast to Long, so any other type throws ClassCastException here; a null
        // passes the cast.
        WebViewFragment.updateWatchProgress(this.arg$1, (Long) obj);
    }
}

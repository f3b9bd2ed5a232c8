/*
 * Sends each Throwable delivered to this Action1 to the static
 * WebViewFragment.showClaimFailedToast.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class WebViewFragment$$Lambda$77 implements Action1 {
    private static final WebViewFragment$$Lambda$77 instance = new WebViewFragment$$Lambda$77();

    private WebViewFragment$$Lambda$77() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        // A non-Throwable argument fails the cast with ClassCastException.
        WebViewFragment.showClaimFailedToast((Throwable) obj);
    }
}

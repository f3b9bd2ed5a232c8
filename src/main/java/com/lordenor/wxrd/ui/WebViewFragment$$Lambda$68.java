/*
 * Passes each Throwable delivered to this RxJava Action1 to the static
 * WebViewFragment.showErrorToast.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class WebViewFragment$$Lambda$68 implements Action1 {
    /**
     * Holds no captured state, so one shared instance serves every caller of lambdaFactory$.
     */
    private static final WebViewFragment$$Lambda$68 instance = new WebViewFragment$$Lambda$68();

    private WebViewFragment$$Lambda$68() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        WebViewFragment.showErrorToast((Throwable) obj);
    }
}

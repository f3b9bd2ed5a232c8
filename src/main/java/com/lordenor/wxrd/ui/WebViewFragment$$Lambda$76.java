/*
 * Receives each value emitted to this RxJava Action1 and passes it to notifyNewRedResult on the
 * WebViewFragment captured at creation.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.net.BaseResponseModel;

import rx.functions.Action1;

final /* synthetic */ class WebViewFragment$$Lambda$76 implements Action1 {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$76(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static Action1 lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$76(webViewFragment);
    }

    private static Action1 newInstance(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$76(webViewFragment);
    }

    public void call(Object obj) {
        // The emission is cast to BaseResponseModel; a value of another type throws
        // ClassCastException instead of reaching the fragment.
        this.arg$1.notifyNewRedResult((BaseResponseModel) obj);
    }
}

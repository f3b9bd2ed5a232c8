/*
 * RxJava Action1 that keeps a web view and a long, then hands both, together with each emitted
 * item cast to HttpResponse, to the static logSavePicSuccess.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.SSWebView;
import com.lordenor.wxrd.rxhttp.HttpResponse;

import rx.functions.Action1;

final class WebViewFragment$$Lambda$63 implements Action1 {
    private final SSWebView arg$1;
    private final long arg$2;

    private WebViewFragment$$Lambda$63(SSWebView webView, long value) {
        this.arg$1 = webView;
        this.arg$2 = value;
    }

    public static Action1 lambdaFactory$(SSWebView webView, long value) {
        return new WebViewFragment$$Lambda$63(webView, value);
    }

    private static Action1 $create$(SSWebView webView, long value) {
        return new WebViewFragment$$Lambda$63(webView, value);
    }

    /**
     * The raw Action1 accepts any Object; an item that is not an HttpResponse makes the cast throw
     * ClassCastException.
     */
    @Override
    public void call(Object obj) {
        // Order is view, then value, then response, matching logSavePicSuccess.
        WebViewFragment.logSavePicSuccess(this.arg$1, this.arg$2, (HttpResponse) obj);
    }
}

package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.SSWebView;
import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;

/**
 * Callback for the same save flow as Lambda$63, but it takes the long first and the view second.
 * Swapping them breaks the logSavePicError call.
 */
final class WebViewFragment$$Lambda$64 implements HttpAction {
    private final long arg$1;
    private final SSWebView arg$2;

    private WebViewFragment$$Lambda$64(long value, SSWebView webView) {
        this.arg$1 = value;
        this.arg$2 = webView;
    }

    public static HttpAction lambdaFactory$(long value, SSWebView webView) {
        return new WebViewFragment$$Lambda$64(value, webView);
    }

    private static HttpAction $create$(long value, SSWebView webView) {
        return new WebViewFragment$$Lambda$64(value, webView);
    }

    @Override
    public void call(boolean flag, HttpException exception) {
        WebViewFragment.logSavePicError(this.arg$1, this.arg$2, flag, exception);
    }
}

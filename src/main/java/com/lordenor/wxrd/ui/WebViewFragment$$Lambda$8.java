/*
 * JsBridge handler that forwards each message string from the page and its reply callback to
 * handleGetFontSize on the WebViewFragment captured at creation.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class WebViewFragment$$Lambda$8 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$8(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$8(webViewFragment);
    }

    private static BridgeHandler newInstance(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$8(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // This wrapper never invokes the CallBackFunction itself; it only hands it on to
        // handleGetFontSize.
        this.arg$1.handleGetFontSize(str, callBackFunction);
    }
}

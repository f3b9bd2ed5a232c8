/*
 * Acts as a JsBridge handler that forwards each message string from the page and its reply
 * callback to the static WebViewFragment.handleCopyText.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class WebViewFragment$$Lambda$7 implements BridgeHandler {
    /**
     * Stateless, so lambdaFactory$ always returns this one shared instance.
     */
    private static final WebViewFragment$$Lambda$7 instance = new WebViewFragment$$Lambda$7();

    private WebViewFragment$$Lambda$7() {
    }

    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        WebViewFragment.handleCopyText(str, callBackFunction);
    }
}

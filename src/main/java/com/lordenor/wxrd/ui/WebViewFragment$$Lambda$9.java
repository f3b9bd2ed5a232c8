/*
 * JsBridge handler that forwards each message string from the page and its reply callback to the
 * static WebViewFragment.handleCopyTextWithoutPrompt.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class WebViewFragment$$Lambda$9 implements BridgeHandler {
    /**
     * Holds no captured state, so lambdaFactory$ always returns this one shared instance.
     */
    private static final WebViewFragment$$Lambda$9 instance = new WebViewFragment$$Lambda$9();

    private WebViewFragment$$Lambda$9() {
    }

    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        WebViewFragment.handleCopyTextWithoutPrompt(str, callBackFunction);
    }
}

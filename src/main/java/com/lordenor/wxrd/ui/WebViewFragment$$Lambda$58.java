/*
 * Makes handleWechatWithdraw on one fragment callable through the jsbridge BridgeHandler
 * interface.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$58 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$58(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    /**
     * New adapter per call, each bound to the given fragment for its whole lifetime.
     */
    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$58(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$58(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        // Data and callback are forwarded untouched.
        this.arg$1.handleWechatWithdraw(str, function);
    }
}

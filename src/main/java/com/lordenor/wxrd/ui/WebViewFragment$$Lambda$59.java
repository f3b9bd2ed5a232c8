/*
 * Connects handleSendSms of a captured fragment to the BridgeHandler interface used by the
 * JavaScript bridge.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$59 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$59(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$59(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$59(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        // Nothing is read or checked here; the string and callback reach handleSendSms exactly as
        // the bridge delivered them.
        this.arg$1.handleSendSms(str, function);
    }
}

/*
 * Connects handleOpenFeedback on a held WebViewFragment to the BridgeHandler interface used by the
 * JavaScript bridge.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$43 implements BridgeHandler {
    /**
     * Set once by the private constructor; instances are made only through the static factories.
     */
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$43(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$43(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$43(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        this.arg$1.handleOpenFeedback(str, function);
    }
}

/*
 * Binds handleOpenMainTab1 of a single fragment to the jsbridge BridgeHandler contract.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$40 implements BridgeHandler {
    /**
     * The fragment every bridge call is routed to; final, so one adapter can never be retargeted.
     */
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$40(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$40(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$40(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        // Data and callback pass through untouched.
        this.arg$1.handleOpenMainTab1(str, function);
    }
}

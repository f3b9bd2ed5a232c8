/*
 * Exposes handleOpenMainTab3 of a captured WebViewFragment through the jsbridge BridgeHandler
 * interface.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$41 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$41(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    /**
     * Public entry point for building the adapter; a null fragment is accepted here but makes the
     * first handler call throw NullPointerException.
     */
    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$41(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$41(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        this.arg$1.handleOpenMainTab3(str, function);
    }
}

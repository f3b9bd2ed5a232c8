/*
 * Wraps handleOpenMainTab0 of one WebViewFragment as a BridgeHandler so the bridge can invoke it
 * by object reference.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$39 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$39(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    /**
     * Builds a fresh adapter per call; registering twice yields two separate handler objects tied
     * to the same fragment.
     */
    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$39(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$39(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        this.arg$1.handleOpenMainTab0(str, function);
    }
}

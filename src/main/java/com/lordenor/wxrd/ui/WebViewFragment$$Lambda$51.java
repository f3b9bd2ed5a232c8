/*
 * Stateless BridgeHandler that forwards to the static WebViewFragment.handleSaveImage, so no
 * fragment reference is held.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$51 implements BridgeHandler {
    private static final WebViewFragment$$Lambda$51 instance = new WebViewFragment$$Lambda$51();

    private WebViewFragment$$Lambda$51() {
    }

    /**
     * Always returns the one shared instance created when the class is initialized.
     */
    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        WebViewFragment.handleSaveImage(str, function);
    }
}

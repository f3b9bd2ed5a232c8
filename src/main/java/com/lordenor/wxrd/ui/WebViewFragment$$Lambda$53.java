/*
 * Capture-free adapter turning the static WebViewFragment.handleSavePicDirect into a
 * BridgeHandler.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$53 implements BridgeHandler {
    /**
     * Built eagerly once; since no state is held, one object can serve every registration.
     */
    private static final WebViewFragment$$Lambda$53 instance = new WebViewFragment$$Lambda$53();

    private WebViewFragment$$Lambda$53() {
    }

    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        WebViewFragment.handleSavePicDirect(str, function);
    }
}

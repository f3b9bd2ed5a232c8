/*
 * Routes BridgeHandler calls to handleCheckNotification on the fragment given at creation.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$55 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$55(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    /**
     * Creates a new adapter each call; a null fragment is stored as is and only fails, with
     * NullPointerException, when the handler runs.
     */
    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$55(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$55(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        this.arg$1.handleCheckNotification(str, function);
    }
}

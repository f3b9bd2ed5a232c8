/*
 * Adapts handleSendSmsAsync of one fragment into a jsbridge BridgeHandler.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$44 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$44(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    /**
     * Each call allocates a new adapter bound to the given fragment; nothing is cached between
     * calls.
     */
    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$44(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$44(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        // The page's data and reply callback go to the fragment as is.
        this.arg$1.handleSendSmsAsync(str, function);
    }
}

/*
 * Adapts handleJumpToSearch of one WebViewFragment into a BridgeHandler for the JavaScript bridge.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$60 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$60(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$60(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$60(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        // Forwards the page's data string and reply callback unchanged, so any reply depends on
        // handleJumpToSearch.
        this.arg$1.handleJumpToSearch(str, function);
    }
}

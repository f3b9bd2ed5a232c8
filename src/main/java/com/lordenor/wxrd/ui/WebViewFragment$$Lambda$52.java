/*
 * Exposes the instance method handleSavePic of a captured fragment as a BridgeHandler, so a
 * fragment must be supplied at creation.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$52 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$52(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$52(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$52(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        // Forwards data and callback as given, leaving any reply to handleSavePic.
        this.arg$1.handleSavePic(str, function);
    }
}

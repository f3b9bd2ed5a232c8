/*
 * Routes bridge calls to handleOpenArticle on one fragment, so that method can be registered where
 * a BridgeHandler is expected.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$42 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$42(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$42(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$42(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        // Forwards both arguments as received; whether and when the callback is answered is
        // decided entirely by handleOpenArticle.
        this.arg$1.handleOpenArticle(str, function);
    }
}

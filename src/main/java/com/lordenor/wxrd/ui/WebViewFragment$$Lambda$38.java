/*
 * Lets a fragment's handleOpenMainTab2 method serve as a jsbridge BridgeHandler, holding the
 * fragment it forwards to.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$38 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$38(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$38(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$38(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        // Hands the page's data string and reply callback to the fragment unchanged; this adapter
        // never answers the callback itself.
        this.arg$1.handleOpenMainTab2(str, function);
    }
}

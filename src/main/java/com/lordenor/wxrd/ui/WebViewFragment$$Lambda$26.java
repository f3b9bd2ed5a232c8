/*
 * Lets a jsbridge call from the page's script run WebViewFragment.handleAddAddress, which gets the
 * page's data string and the callback used to answer the page.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class WebViewFragment$$Lambda$26 implements BridgeHandler {
    /**
     * The fragment that serves every call; it is final, so one adapter always targets the same
     * fragment.
     */
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$26(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    private static BridgeHandler get$Lambda(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$26(webViewFragment);
    }

    /**
     * Each call makes a new adapter bound to the given fragment.
     */
    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$26(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // The Lambda$27 adapter calls this same fragment method, so its handling covers both
        // bridge entries.
        this.arg$1.handleAddAddress(str, callBackFunction);
    }
}

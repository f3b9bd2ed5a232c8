/*
 * Lets a jsbridge call from the page's script run WebViewFragment.handleDuibaExchange, which gets
 * the page's data string and the callback used to answer the page.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class WebViewFragment$$Lambda$31 implements BridgeHandler {
    /**
     * The fragment that serves every call; it is final, so one adapter always targets the same
     * fragment.
     */
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$31(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    private static BridgeHandler get$Lambda(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$31(webViewFragment);
    }

    /**
     * Each call makes a new adapter bound to the given fragment.
     */
    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$31(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // Both arguments go on untouched; parsing the data and replying through the callback
        // happen in the fragment.
        this.arg$1.handleDuibaExchange(str, callBackFunction);
    }
}

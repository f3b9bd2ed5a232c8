/*
 * Sends a jsbridge call from the page to the static WebViewFragment.handleIsLogin, with the data
 * string and callback passed unchanged.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class WebViewFragment$$Lambda$36 implements BridgeHandler {
    /**
     * One shared adapter is enough because it holds no fragment and no state.
     */
    private static final WebViewFragment$$Lambda$36 instance = new WebViewFragment$$Lambda$36();

    private WebViewFragment$$Lambda$36() {
    }

    /**
     * Always returns that same object, never a new one.
     */
    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        WebViewFragment.handleIsLogin(str, callBackFunction);
    }
}

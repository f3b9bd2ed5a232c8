/*
 * Sends a jsbridge call from the page to the static WebViewFragment.handlePublishArticle, with the
 * data string and callback passed unchanged.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class WebViewFragment$$Lambda$29 implements BridgeHandler {
    /**
     * One shared adapter is enough because it holds no fragment and no state.
     */
    private static final WebViewFragment$$Lambda$29 instance = new WebViewFragment$$Lambda$29();

    private WebViewFragment$$Lambda$29() {
    }

    /**
     * Always returns that same object, never a new one.
     */
    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        WebViewFragment.handlePublishArticle(str, callBackFunction);
    }
}

/*
 * Makes handleJoinQqGroup on a captured fragment callable as a BridgeHandler from the web page
 * side.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class WebViewFragment$$Lambda$45 implements BridgeHandler {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$45(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static BridgeHandler lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$45(webViewFragment);
    }

    private static BridgeHandler $create$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$45(webViewFragment);
    }

    @Override
    public void handler(String str, CallBackFunction function) {
        // Delegates with the same argument order the bridge supplies: data string first, reply
        // callback second.
        this.arg$1.handleJoinQqGroup(str, function);
    }
}

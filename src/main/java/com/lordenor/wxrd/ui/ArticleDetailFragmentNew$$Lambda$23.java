/*
 * Bridge handler that captures both the fragment and a WebViewJavascriptBridge, and forwards each
 * call to handleRewardRead with that bridge ahead of the data string and callback.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.WebViewJavascriptBridge;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$23 implements BridgeHandler {
    private final ArticleDetailFragmentNew arg$1;
    /**
     * Captured at creation and handed to every call; using a different bridge needs a new handler
     * from lambdaFactory$.
     */
    private final WebViewJavascriptBridge arg$2;

    private ArticleDetailFragmentNew$$Lambda$23(ArticleDetailFragmentNew articleDetailFragmentNew, WebViewJavascriptBridge webViewJavascriptBridge) {
        this.arg$1 = articleDetailFragmentNew;
        this.arg$2 = webViewJavascriptBridge;
    }

    public static BridgeHandler lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew, WebViewJavascriptBridge webViewJavascriptBridge) {
        return new ArticleDetailFragmentNew$$Lambda$23(articleDetailFragmentNew, webViewJavascriptBridge);
    }

    private static BridgeHandler create(ArticleDetailFragmentNew articleDetailFragmentNew, WebViewJavascriptBridge webViewJavascriptBridge) {
        return new ArticleDetailFragmentNew$$Lambda$23(articleDetailFragmentNew, webViewJavascriptBridge);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // Argument order is bridge, then the payload string, then the callback; the payload is
        // passed without any parsing or check.
        this.arg$1.handleRewardRead(this.arg$2, str, callBackFunction);
    }
}

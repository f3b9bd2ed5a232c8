/*
 * Forwards each HTTP response to the static showRewardAlert, together with the web view's
 * JavaScript bridge captured at creation. Only the bridge is held, not the fragment. Each emitted
 * value is cast to HttpResponse, which throws ClassCastException for any other type.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.WebViewJavascriptBridge;
import com.lordenor.wxrd.rxhttp.HttpResponse;

import rx.functions.Action1;

final class ArticleDetailFragmentNew$$Lambda$70 implements Action1 {
    private final WebViewJavascriptBridge bridge;

    private ArticleDetailFragmentNew$$Lambda$70(WebViewJavascriptBridge webViewJavascriptBridge) {
        this.bridge = webViewJavascriptBridge;
    }

    public static Action1 create(WebViewJavascriptBridge webViewJavascriptBridge) {
        return new ArticleDetailFragmentNew$$Lambda$70(webViewJavascriptBridge);
    }

    private static Action1 newInstance(WebViewJavascriptBridge webViewJavascriptBridge) {
        return new ArticleDetailFragmentNew$$Lambda$70(webViewJavascriptBridge);
    }

    @Override
    public void call(Object obj) {
        ArticleDetailFragmentNew.showRewardAlert(this.bridge, (HttpResponse) obj);
    }
}

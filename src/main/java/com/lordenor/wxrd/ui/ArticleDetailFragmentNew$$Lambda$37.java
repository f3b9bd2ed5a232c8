/*
 * Bridges JS calls to one fragment: each handler call runs handleToUserInfo on the captured
 * fragment with the same payload string and reply callback.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class ArticleDetailFragmentNew$$Lambda$37 implements BridgeHandler {
    /**
     * Holds the target fragment for this handler's whole lifetime.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$37(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * A new handler is made every time; none is cached.
     */
    public static BridgeHandler lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$37(articleDetailFragmentNew);
    }

    private static BridgeHandler create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$37(articleDetailFragmentNew);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // Payload and callback pass through as given; whether the page gets a reply depends on
        // handleToUserInfo.
        this.arg$1.handleToUserInfo(str, callBackFunction);
    }
}

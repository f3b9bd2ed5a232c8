/*
 * Wraps one fragment as a BridgeHandler whose every call is handed unchanged to that fragment's
 * handleImgClick, with the payload string and reply callback.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class ArticleDetailFragmentNew$$Lambda$35 implements BridgeHandler {
    /**
     * Set once in the constructor and never replaced.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$35(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Each call returns a fresh handler bound to the given fragment.
     */
    public static BridgeHandler lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$35(articleDetailFragmentNew);
    }

    private static BridgeHandler create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$35(articleDetailFragmentNew);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // The payload goes through as received, null included; any answer to the page must use the
        // callback.
        this.arg$1.handleImgClick(str, callBackFunction);
    }
}

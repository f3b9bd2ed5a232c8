/*
 * Adapts the fragment to the JS bridge's BridgeHandler interface, so a bridge call runs
 * handleOpenArticleComment on that fragment with the request data and reply callback passed
 * straight through.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class ArticleDetailFragmentNew$$Lambda$34 implements BridgeHandler {
    /**
     * Fixed at construction, so every call reaches this same fragment.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$34(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Builds a new handler on each call; instances are never shared.
     */
    public static BridgeHandler lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$34(articleDetailFragmentNew);
    }

    private static BridgeHandler create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$34(articleDetailFragmentNew);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // Nothing is parsed or checked here, so any reply must come from handleOpenArticleComment
        // through the callback.
        this.arg$1.handleOpenArticleComment(str, callBackFunction);
    }
}

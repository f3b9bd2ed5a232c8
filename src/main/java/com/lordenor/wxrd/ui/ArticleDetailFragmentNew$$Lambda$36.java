/*
 * Turns a fragment into a BridgeHandler, so bridge calls arrive at handleMoreArticle on that
 * fragment with their data string and reply callback untouched.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class ArticleDetailFragmentNew$$Lambda$36 implements BridgeHandler {
    /**
     * Final reference captured at construction; all calls use it.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$36(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Returns a new instance per call, bound to the given fragment.
     */
    public static BridgeHandler lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$36(articleDetailFragmentNew);
    }

    private static BridgeHandler create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$36(articleDetailFragmentNew);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // Does no checks of its own, so the payload and any reply to the page are left entirely to
        // handleMoreArticle.
        this.arg$1.handleMoreArticle(str, callBackFunction);
    }
}

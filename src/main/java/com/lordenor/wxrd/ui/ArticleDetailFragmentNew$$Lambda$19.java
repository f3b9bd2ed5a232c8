/*
 * Bridge handler whose every invocation is forwarded, data string and callback unchanged, to
 * handleOpenAccount on the fragment captured at construction.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$19 implements BridgeHandler {
    /**
     * Held strongly, so the fragment stays reachable for as long as this handler is referenced.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$19(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    public static BridgeHandler lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$19(articleDetailFragmentNew);
    }

    private static BridgeHandler create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$19(articleDetailFragmentNew);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // No parsing or reply happens here; str reaches handleOpenAccount exactly as received.
        this.arg$1.handleOpenAccount(str, callBackFunction);
    }
}

/*
 * Bridge handler that forwards each call, data string and callback, to handleAttentionAccount on
 * the captured fragment.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$20 implements BridgeHandler {
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$20(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Returns a new handler each time; no instance is cached, unlike the stateless handler that
     * calls handleUserAddMoney.
     */
    public static BridgeHandler lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$20(articleDetailFragmentNew);
    }

    private static BridgeHandler create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$20(articleDetailFragmentNew);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // Any reply to the page goes through callBackFunction inside handleAttentionAccount; none
        // is sent here.
        this.arg$1.handleAttentionAccount(str, callBackFunction);
    }
}

/*
 * Bridge handler bound to one fragment instance; each call goes to that fragment's
 * handleOpenChannel with the data string and reply callback.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$22 implements BridgeHandler {
    /**
     * Set once in the constructor and final, so the handler always targets the fragment it was
     * built for.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$22(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    public static BridgeHandler lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$22(articleDetailFragmentNew);
    }

    private static BridgeHandler create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$22(articleDetailFragmentNew);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        this.arg$1.handleOpenChannel(str, callBackFunction);
    }
}

/*
 * Forwards each bridge call to handleOpenArticle on the fragment held in arg$1, passing the raw
 * data string and the callback.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$21 implements BridgeHandler {
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$21(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    public static BridgeHandler lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$21(articleDetailFragmentNew);
    }

    private static BridgeHandler create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$21(articleDetailFragmentNew);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // No check is made on str here; a null or empty payload reaches handleOpenArticle as it
        // arrived, and replying is left to that method.
        this.arg$1.handleOpenArticle(str, callBackFunction);
    }
}

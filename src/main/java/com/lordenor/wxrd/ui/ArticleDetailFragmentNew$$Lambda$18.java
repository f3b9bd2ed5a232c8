/*
 * JS bridge handler that passes the message string and its callback to handleOpenWebUrl on the
 * captured fragment.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$18 implements BridgeHandler {
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$18(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    public static BridgeHandler lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$18(articleDetailFragmentNew);
    }

    private static BridgeHandler create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$18(articleDetailFragmentNew);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // The CallBackFunction is handed on untouched, so any reply to the page must come from
        // handleOpenWebUrl; this handler sends none itself.
        this.arg$1.handleOpenWebUrl(str, callBackFunction);
    }
}

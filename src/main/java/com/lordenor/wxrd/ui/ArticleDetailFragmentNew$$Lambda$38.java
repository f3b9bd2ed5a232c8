/*
 * Lets one fragment serve as a BridgeHandler: every bridge call is passed, data string and reply
 * callback together, to handleOpenShare on that fragment.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class ArticleDetailFragmentNew$$Lambda$38 implements BridgeHandler {
    /**
     * The fragment fixed at construction, used by every call.
     */
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$38(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    /**
     * Creates a separate handler per call, each bound to its argument.
     */
    public static BridgeHandler lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$38(articleDetailFragmentNew);
    }

    private static BridgeHandler create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$38(articleDetailFragmentNew);
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        // The data is not inspected here; any reply to the page must come from handleOpenShare
        // through the callback.
        this.arg$1.handleOpenShare(str, callBackFunction);
    }
}

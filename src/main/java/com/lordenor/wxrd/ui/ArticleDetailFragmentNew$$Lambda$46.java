package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class ArticleDetailFragmentNew$$Lambda$46 implements BridgeHandler {
    /**
     * Stateless handler, created once at class load and returned by every factory call.
     * handleIsInstall needs no fragment.
     */
    private static final ArticleDetailFragmentNew$$Lambda$46 instance = new ArticleDetailFragmentNew$$Lambda$46();

    private ArticleDetailFragmentNew$$Lambda$46() {
    }

    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        ArticleDetailFragmentNew.handleIsInstall(str, callBackFunction);
    }
}

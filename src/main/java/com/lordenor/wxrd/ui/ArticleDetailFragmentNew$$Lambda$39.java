package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class ArticleDetailFragmentNew$$Lambda$39 implements BridgeHandler {
    /**
     * Captures nothing, so one shared instance serves every registration. The static
     * handleIsLogin receives no fragment.
     */
    private static final ArticleDetailFragmentNew$$Lambda$39 instance = new ArticleDetailFragmentNew$$Lambda$39();

    private ArticleDetailFragmentNew$$Lambda$39() {
    }

    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        ArticleDetailFragmentNew.handleIsLogin(str, callBackFunction);
    }
}

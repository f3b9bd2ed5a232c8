/*
 * Single stateless bridge handler that passes each call's data string and callback to the
 * fragment's static handleUserAddMoney.
 */
package com.lordenor.wxrd.ui;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$25 implements BridgeHandler {
    private static final ArticleDetailFragmentNew$$Lambda$25 instance = new ArticleDetailFragmentNew$$Lambda$25();

    private ArticleDetailFragmentNew$$Lambda$25() {
    }

    /**
     * Returns the shared instance every time, because no fragment is captured.
     */
    public static BridgeHandler lambdaFactory$() {
        return instance;
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        ArticleDetailFragmentNew.handleUserAddMoney(str, callBackFunction);
    }
}

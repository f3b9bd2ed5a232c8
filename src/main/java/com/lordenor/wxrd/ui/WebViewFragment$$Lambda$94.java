/*
 * LoginListener that passes a login outcome to openUserInfoAfterLogin on the captured
 * WebViewFragment, together with the JsBridge CallBackFunction captured at creation.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.LoginListener;

import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class WebViewFragment$$Lambda$94 implements LoginListener {
    private final WebViewFragment arg$1;
    /**
     * Held until onLoginResult fires, which ties the later login outcome back to the bridge
     * request that created this listener.
     */
    private final CallBackFunction arg$2;

    private WebViewFragment$$Lambda$94(WebViewFragment webViewFragment, CallBackFunction callBackFunction) {
        this.arg$1 = webViewFragment;
        this.arg$2 = callBackFunction;
    }

    public static LoginListener lambdaFactory$(WebViewFragment webViewFragment, CallBackFunction callBackFunction) {
        return new WebViewFragment$$Lambda$94(webViewFragment, callBackFunction);
    }

    private static LoginListener newInstance(WebViewFragment webViewFragment, CallBackFunction callBackFunction) {
        return new WebViewFragment$$Lambda$94(webViewFragment, callBackFunction);
    }

    @Override
    public void onLoginResult(boolean loggedIn) {
        // Both true and false are forwarded; any branching on loggedIn happens in
        // openUserInfoAfterLogin.
        this.arg$1.openUserInfoAfterLogin(this.arg$2, loggedIn);
    }
}

/*
 * Turns a parameterless CallBackListener callback into a reloadWebView call on the WebViewFragment
 * captured by lambdaFactory$.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.CallBackListener;

final /* synthetic */ class WebViewFragment$$Lambda$73 implements CallBackListener {
    /**
     * Strong reference: the fragment stays reachable for as long as whoever registered this
     * listener keeps hold of it.
     */
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$73(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static CallBackListener lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$73(webViewFragment);
    }

    private static CallBackListener newInstance(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$73(webViewFragment);
    }

    @Override
    public void onCallBack() {
        this.arg$1.reloadWebView();
    }
}

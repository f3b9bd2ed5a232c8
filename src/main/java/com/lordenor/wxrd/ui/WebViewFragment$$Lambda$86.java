/*
 * CallBackParamListener that forwards its result object to shareQzone on the WebViewFragment
 * captured by lambdaFactory$, with one new wrapper per factory call.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.CallBackParamListener;

final /* synthetic */ class WebViewFragment$$Lambda$86 implements CallBackParamListener {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$86(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static CallBackParamListener lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$86(webViewFragment);
    }

    private static CallBackParamListener newInstance(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$86(webViewFragment);
    }

    @Override
    public void onCallBack(Object obj) {
        // The object is passed untyped and unchecked; any type or null handling belongs to
        // shareQzone.
        this.arg$1.shareQzone(obj);
    }
}

/*
 * CallBackParamListener that forwards its result object to shareWechatTimeline on the
 * WebViewFragment captured by lambdaFactory$, with one new wrapper per factory call.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.CallBackParamListener;

final /* synthetic */ class WebViewFragment$$Lambda$82 implements CallBackParamListener {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$82(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static CallBackParamListener lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$82(webViewFragment);
    }

    private static CallBackParamListener newInstance(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$82(webViewFragment);
    }

    @Override
    public void onCallBack(Object obj) {
        // The object is passed untyped and unchecked; any type or null handling belongs to
        // shareWechatTimeline.
        this.arg$1.shareWechatTimeline(obj);
    }
}

/*
 * Bridges a CallBackParamListener callback to notifyBindWechat on the WebViewFragment captured at
 * creation, passing the untyped result object through unchanged.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.CallBackParamListener;

final /* synthetic */ class WebViewFragment$$Lambda$72 implements CallBackParamListener {
    private final WebViewFragment arg$1;

    private WebViewFragment$$Lambda$72(WebViewFragment webViewFragment) {
        this.arg$1 = webViewFragment;
    }

    public static CallBackParamListener lambdaFactory$(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$72(webViewFragment);
    }

    private static CallBackParamListener newInstance(WebViewFragment webViewFragment) {
        return new WebViewFragment$$Lambda$72(webViewFragment);
    }

    @Override
    public void onCallBack(Object obj) {
        // No cast or null check happens here; how obj is read, including when it is null, is left
        // entirely to notifyBindWechat.
        this.arg$1.notifyBindWechat(obj);
    }
}

/*
 * CallBackParamListener that delivers its result object to the static
 * WebViewFragment.invokeCallback together with the JsBridge CallBackFunction captured at creation;
 * it holds no fragment reference.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.CallBackParamListener;

import com.github.lzyzsd.jsbridge.CallBackFunction;

final /* synthetic */ class WebViewFragment$$Lambda$95 implements CallBackParamListener {
    /**
     * The only captured state; each lambdaFactory$ call pairs a new listener with exactly one
     * reply callback.
     */
    private final CallBackFunction arg$1;

    private WebViewFragment$$Lambda$95(CallBackFunction callBackFunction) {
        this.arg$1 = callBackFunction;
    }

    public static CallBackParamListener lambdaFactory$(CallBackFunction callBackFunction) {
        return new WebViewFragment$$Lambda$95(callBackFunction);
    }

    private static CallBackParamListener newInstance(CallBackFunction callBackFunction) {
        return new WebViewFragment$$Lambda$95(callBackFunction);
    }

    @Override
    public void onCallBack(Object obj) {
        // obj is passed through uncast, so any conversion for the reply is left to invokeCallback.
        WebViewFragment.invokeCallback(this.arg$1, obj);
    }
}

/*
 * CallBackParamListener that passes its result object to the static
 * WebViewFragment.showSessionShareError.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.CallBackParamListener;

final /* synthetic */ class WebViewFragment$$Lambda$91 implements CallBackParamListener {
    /**
     * Stateless, so every lambdaFactory$ call returns this one shared instance.
     */
    private static final WebViewFragment$$Lambda$91 instance = new WebViewFragment$$Lambda$91();

    private WebViewFragment$$Lambda$91() {
    }

    public static CallBackParamListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onCallBack(Object obj) {
        WebViewFragment.showSessionShareError(obj);
    }
}

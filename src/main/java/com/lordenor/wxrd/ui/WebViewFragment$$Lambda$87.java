/*
 * CallBackParamListener that passes its result object to the static
 * WebViewFragment.showQzoneShareError.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.CallBackParamListener;

final /* synthetic */ class WebViewFragment$$Lambda$87 implements CallBackParamListener {
    /**
     * Stateless, so every lambdaFactory$ call returns this one shared instance.
     */
    private static final WebViewFragment$$Lambda$87 instance = new WebViewFragment$$Lambda$87();

    private WebViewFragment$$Lambda$87() {
    }

    public static CallBackParamListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onCallBack(Object obj) {
        WebViewFragment.showQzoneShareError(obj);
    }
}

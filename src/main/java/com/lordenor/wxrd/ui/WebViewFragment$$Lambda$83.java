/*
 * CallBackParamListener that passes its result object to the static
 * WebViewFragment.showWechatTimelineShareError.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.CallBackParamListener;

final /* synthetic */ class WebViewFragment$$Lambda$83 implements CallBackParamListener {
    /**
     * Stateless, so every lambdaFactory$ call returns this one shared instance.
     */
    private static final WebViewFragment$$Lambda$83 instance = new WebViewFragment$$Lambda$83();

    private WebViewFragment$$Lambda$83() {
    }

    public static CallBackParamListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onCallBack(Object obj) {
        WebViewFragment.showWechatTimelineShareError(obj);
    }
}

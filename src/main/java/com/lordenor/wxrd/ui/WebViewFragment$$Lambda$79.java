/*
 * CallBackParamListener that passes its result object to the static
 * WebViewFragment.showWechatFriendsShareError.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.listener.CallBackParamListener;

final /* synthetic */ class WebViewFragment$$Lambda$79 implements CallBackParamListener {
    /**
     * Stateless, so every lambdaFactory$ call returns this one shared instance.
     */
    private static final WebViewFragment$$Lambda$79 instance = new WebViewFragment$$Lambda$79();

    private WebViewFragment$$Lambda$79() {
    }

    public static CallBackParamListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onCallBack(Object obj) {
        WebViewFragment.showWechatFriendsShareError(obj);
    }
}

/*
 * Stateless HttpAction that forwards a finished request's success flag and HttpException to
 * WebViewFragment.lambda$addToMyApp$7; it captures nothing, so lambdaFactory$ returns one shared
 * instance.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;

final /* synthetic */ class WebViewFragment$$Lambda$98 implements HttpAction {
    private static final WebViewFragment$$Lambda$98 instance = new WebViewFragment$$Lambda$98();

    private WebViewFragment$$Lambda$98() {
    }

    public static HttpAction lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(boolean z, HttpException httpException) {
        WebViewFragment.lambda$addToMyApp$7(z, httpException);
    }
}

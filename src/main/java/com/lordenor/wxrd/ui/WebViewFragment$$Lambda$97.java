/*
 * Stateless rx Action1 that casts each emitted value to HttpResponse and hands it to
 * WebViewFragment.lambda$addToMyApp$6.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.rxhttp.HttpResponse;

import rx.functions.Action1;

final /* synthetic */ class WebViewFragment$$Lambda$97 implements Action1 {
    /**
     * It captures nothing, so every call to lambdaFactory$ gets this one shared instance.
     */
    private static final WebViewFragment$$Lambda$97 instance = new WebViewFragment$$Lambda$97();

    private WebViewFragment$$Lambda$97() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        WebViewFragment.lambda$addToMyApp$6((HttpResponse) obj);
    }
}

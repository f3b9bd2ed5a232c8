/*
 * Forwards each emitted item, cast to Throwable, to the static logThrowable.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final class ArticleDetailFragmentNew$$Lambda$57 implements Action1 {
    /**
     * Captures no state, so one instance built at class load is shared.
     */
    private static final ArticleDetailFragmentNew$$Lambda$57 instance = new ArticleDetailFragmentNew$$Lambda$57();

    private ArticleDetailFragmentNew$$Lambda$57() {
    }

    /**
     * Always returns that same shared instance.
     */
    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // A non-Throwable item throws ClassCastException here.
        ArticleDetailFragmentNew.logThrowable((Throwable) obj);
    }
}

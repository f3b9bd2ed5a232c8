/*
 * Shares one stateless Action1 that passes each emitted Throwable to the fragment's static
 * logThrowable.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$10 implements Action1 {
    private static final ArticleDetailFragmentNew$$Lambda$10 instance = new ArticleDetailFragmentNew$$Lambda$10();

    private ArticleDetailFragmentNew$$Lambda$10() {
    }

    /**
     * Always returns the same instance, since no state is captured.
     */
    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ArticleDetailFragmentNew.logThrowable((Throwable) obj);
    }
}

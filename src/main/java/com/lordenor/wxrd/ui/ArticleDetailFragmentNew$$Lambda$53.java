package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.rxhttp.HttpResponse;

import rx.functions.Action1;

/**
 * Casts each emitted item to HttpResponse and passes it with the captured fragment to
 * onSignatureLoaded. A different item type throws ClassCastException.
 */
final class ArticleDetailFragmentNew$$Lambda$53 implements Action1 {
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$53(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    public static Action1 lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$53(articleDetailFragmentNew);
    }

    private static Action1 create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$53(articleDetailFragmentNew);
    }

    @Override
    public void call(Object obj) {
        this.arg$1.onSignatureLoaded((HttpResponse) obj);
    }
}

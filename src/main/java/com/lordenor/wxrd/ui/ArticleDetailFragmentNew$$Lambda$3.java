/*
 * Action1 that casts each emitted value to Long and passes it to hideRewardPop on the fragment
 * captured at construction.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$3 implements Action1 {
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$3(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    public static Action1 lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$3(articleDetailFragmentNew);
    }

    private static Action1 create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$3(articleDetailFragmentNew);
    }

    @Override
    public void call(Object obj) {
        // A non-Long emission throws ClassCastException here; null is passed on as null.
        this.arg$1.hideRewardPop((Long) obj);
    }
}

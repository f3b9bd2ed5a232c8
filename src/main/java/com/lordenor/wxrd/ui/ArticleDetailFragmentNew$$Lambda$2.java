/*
 * Action1 that casts each emitted value to Long and hands it to onProgressTimeout on the fragment
 * captured at construction.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$2 implements Action1 {
    private final ArticleDetailFragmentNew arg$1;

    private ArticleDetailFragmentNew$$Lambda$2(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.arg$1 = articleDetailFragmentNew;
    }

    public static Action1 lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$2(articleDetailFragmentNew);
    }

    private static Action1 create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$2(articleDetailFragmentNew);
    }

    @Override
    public void call(Object obj) {
        // A non-Long emission fails with ClassCastException at this cast, before onProgressTimeout
        // runs; null passes through as null.
        this.arg$1.onProgressTimeout((Long) obj);
    }
}

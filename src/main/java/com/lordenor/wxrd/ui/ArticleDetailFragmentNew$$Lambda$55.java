/*
 * Binds a fragment and an int captured at build time; each emitted item is cast to Long and passed
 * with that int to checkReadTime.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final class ArticleDetailFragmentNew$$Lambda$55 implements Action1 {
    private final ArticleDetailFragmentNew arg$1;
    /**
     * Fixed at construction; every item is paired with it.
     */
    private final int arg$2;

    private ArticleDetailFragmentNew$$Lambda$55(ArticleDetailFragmentNew articleDetailFragmentNew, int i) {
        this.arg$1 = articleDetailFragmentNew;
        this.arg$2 = i;
    }

    /**
     * A new action is built per call, holding both values.
     */
    public static Action1 lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew, int i) {
        return new ArticleDetailFragmentNew$$Lambda$55(articleDetailFragmentNew, i);
    }

    private static Action1 create(ArticleDetailFragmentNew articleDetailFragmentNew, int i) {
        return new ArticleDetailFragmentNew$$Lambda$55(articleDetailFragmentNew, i);
    }

    @Override
    public void call(Object obj) {
        // Built with 3, an emitted 120L becomes checkReadTime(3, 120L); a non-Long item throws
        // ClassCastException.
        this.arg$1.checkReadTime(this.arg$2, (Long) obj);
    }
}

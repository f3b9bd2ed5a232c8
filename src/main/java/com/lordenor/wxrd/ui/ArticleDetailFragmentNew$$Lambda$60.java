/*
 * Bridges an RxJava Action1 to the fragment's setDayMode. Each emitted value is cast to Boolean
 * before the call, so the stream this subscribes to must emit Booleans; any other type throws
 * ClassCastException inside call.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final class ArticleDetailFragmentNew$$Lambda$60 implements Action1 {
    private final ArticleDetailFragmentNew fragment;

    private ArticleDetailFragmentNew$$Lambda$60(ArticleDetailFragmentNew articleDetailFragmentNew) {
        this.fragment = articleDetailFragmentNew;
    }

    public static Action1 create(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$60(articleDetailFragmentNew);
    }

    private static Action1 newInstance(ArticleDetailFragmentNew articleDetailFragmentNew) {
        return new ArticleDetailFragmentNew$$Lambda$60(articleDetailFragmentNew);
    }

    @Override
    public void call(Object obj) {
        this.fragment.setDayMode((Boolean) obj);
    }
}

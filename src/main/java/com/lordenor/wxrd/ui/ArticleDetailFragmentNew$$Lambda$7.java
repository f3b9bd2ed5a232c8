/*
 * Routes a loaded record list to the fragment's onRecordLoaded, tagged with the index fixed when
 * create runs. Several instances with different indexes can share one fragment. Each emitted value
 * is cast to a raw ArrayList, so element types are not checked here.
 */
package com.lordenor.wxrd.ui;

import java.util.ArrayList;

import rx.functions.Action1;

final class ArticleDetailFragmentNew$$Lambda$7 implements Action1 {
    private final ArticleDetailFragmentNew fragment;
    private final int index;

    private ArticleDetailFragmentNew$$Lambda$7(ArticleDetailFragmentNew articleDetailFragmentNew, int i) {
        this.fragment = articleDetailFragmentNew;
        this.index = i;
    }

    public static Action1 create(ArticleDetailFragmentNew articleDetailFragmentNew, int i) {
        return new ArticleDetailFragmentNew$$Lambda$7(articleDetailFragmentNew, i);
    }

    private static Action1 newInstance(ArticleDetailFragmentNew articleDetailFragmentNew, int i) {
        return new ArticleDetailFragmentNew$$Lambda$7(articleDetailFragmentNew, i);
    }

    @Override
    public void call(Object obj) {
        this.fragment.onRecordLoaded(this.index, (ArrayList) obj);
    }
}

package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.rxhttp.HttpResponse;

import rx.functions.Action1;

/**
 * Each emitted item is cast to HttpResponse, so any other type throws ClassCastException. The
 * string captured at construction is passed with every item to onArticleDataLoaded.
 */
final class ArticleDetailFragmentNew$$Lambda$51 implements Action1 {
    private final ArticleDetailFragmentNew arg$1;
    private final String arg$2;

    private ArticleDetailFragmentNew$$Lambda$51(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        this.arg$1 = articleDetailFragmentNew;
        this.arg$2 = str;
    }

    public static Action1 lambdaFactory$(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        return new ArticleDetailFragmentNew$$Lambda$51(articleDetailFragmentNew, str);
    }

    private static Action1 create(ArticleDetailFragmentNew articleDetailFragmentNew, String str) {
        return new ArticleDetailFragmentNew$$Lambda$51(articleDetailFragmentNew, str);
    }

    @Override
    public void call(Object obj) {
        this.arg$1.onArticleDataLoaded(this.arg$2, (HttpResponse) obj);
    }
}

/*
 * Runnable that carries only an Article and, when run, calls the static
 * HomeListAdapter.handleArticle with it, so it needs no adapter instance.
 */
package com.lordenor.wxrd.list.adapter;

import com.lordenor.wxrd.bean.Article;

final /* synthetic */ class HomeListAdapter$$Lambda$33 implements Runnable {
    private final Article arg$1;

    private HomeListAdapter$$Lambda$33(Article article) {
        this.arg$1 = article;
    }

    /**
     * Each call wraps the given article in a new Runnable.
     */
    public static Runnable lambdaFactory$(Article article) {
        return new HomeListAdapter$$Lambda$33(article);
    }

    private static Runnable get$Lambda(Article article) {
        return new HomeListAdapter$$Lambda$33(article);
    }

    public void run() {
        HomeListAdapter.handleArticle(this.arg$1);
    }
}

package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.bean.Article;

/**
 * Runnable that deletes one article through deleteArticle. The article reference is fixed when the
 * runnable is created, so each instance always deletes that same object.
 */
final class HomeListFragment$$Lambda$40 implements Runnable {
    private final Article arg$2;
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$40(HomeListFragment homeListFragment, Article article) {
        this.arg$1 = homeListFragment;
        this.arg$2 = article;
    }

    public static Runnable lambdaFactory$(HomeListFragment homeListFragment, Article article) {
        return new HomeListFragment$$Lambda$40(homeListFragment, article);
    }

    private static Runnable get$Lambda(HomeListFragment homeListFragment, Article article) {
        return new HomeListFragment$$Lambda$40(homeListFragment, article);
    }

    public void run() {
        this.arg$1.deleteArticle(this.arg$2);
    }
}

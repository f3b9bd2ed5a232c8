/*
 * Click listener bound only to an Article, with no adapter reference. Each click passes that
 * article and the clicked view to the static HomeListAdapter.lambda$handleArticleText$12.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.lordenor.wxrd.bean.Article;

final /* synthetic */ class HomeListAdapter$$Lambda$16 implements View.OnClickListener {
    private final Article arg$1;

    private HomeListAdapter$$Lambda$16(Article article) {
        this.arg$1 = article;
    }

    /**
     * Each call returns a new listener tied to the given article.
     */
    public static View.OnClickListener lambdaFactory$(Article article) {
        return new HomeListAdapter$$Lambda$16(article);
    }

    private static View.OnClickListener get$Lambda(Article article) {
        return new HomeListAdapter$$Lambda$16(article);
    }

    public void onClick(View view) {
        HomeListAdapter.lambda$handleArticleText$12(this.arg$1, view);
    }
}

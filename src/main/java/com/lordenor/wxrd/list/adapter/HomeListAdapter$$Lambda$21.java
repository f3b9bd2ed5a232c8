/*
 * Click listener holding an adapter and an Article, whose clicks go to
 * HomeListAdapter.lambda$null$18 with the clicked view as the third argument.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.lordenor.wxrd.bean.Article;

final /* synthetic */ class HomeListAdapter$$Lambda$21 implements View.OnClickListener {
    private final HomeListAdapter arg$1;
    /**
     * The article is captured once at construction and never replaced.
     */
    private final Article arg$2;

    private HomeListAdapter$$Lambda$21(HomeListAdapter homeListAdapter, Article article) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = article;
    }

    public static View.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter, Article article) {
        return new HomeListAdapter$$Lambda$21(homeListAdapter, article);
    }

    private static View.OnClickListener get$Lambda(HomeListAdapter homeListAdapter, Article article) {
        return new HomeListAdapter$$Lambda$21(homeListAdapter, article);
    }

    /**
     * Both captured values are passed even when null; no check is made before the call.
     */
    public void onClick(View view) {
        HomeListAdapter.lambda$null$18(this.arg$1, this.arg$2, view);
    }
}

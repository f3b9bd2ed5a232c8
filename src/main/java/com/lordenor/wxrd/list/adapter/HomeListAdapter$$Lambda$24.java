/*
 * Click listener binding an adapter and an Article; each click sends both plus the clicked view to
 * HomeListAdapter.lambda$null$21.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.lordenor.wxrd.bean.Article;

final /* synthetic */ class HomeListAdapter$$Lambda$24 implements View.OnClickListener {
    private final HomeListAdapter arg$1;
    private final Article arg$2;

    private HomeListAdapter$$Lambda$24(HomeListAdapter homeListAdapter, Article article) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = article;
    }

    /**
     * Every call builds a new listener, so two calls with the same article give two distinct
     * objects.
     */
    public static View.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter, Article article) {
        return new HomeListAdapter$$Lambda$24(homeListAdapter, article);
    }

    private static View.OnClickListener get$Lambda(HomeListAdapter homeListAdapter, Article article) {
        return new HomeListAdapter$$Lambda$24(homeListAdapter, article);
    }

    public void onClick(View view) {
        HomeListAdapter.lambda$null$21(this.arg$1, this.arg$2, view);
    }
}

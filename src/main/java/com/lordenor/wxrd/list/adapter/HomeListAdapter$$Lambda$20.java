/*
 * Click listener holding an adapter and an Article; a click passes both and the clicked view to
 * HomeListAdapter.lambda$null$17.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.lordenor.wxrd.bean.Article;

final /* synthetic */ class HomeListAdapter$$Lambda$20 implements View.OnClickListener {
    private final HomeListAdapter arg$1;
    /**
     * The captured article is the one sent on every click. This listener never reads the view to
     * pick it.
     */
    private final Article arg$2;

    private HomeListAdapter$$Lambda$20(HomeListAdapter homeListAdapter, Article article) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = article;
    }

    /**
     * A new listener is built per call, so each article gets its own object.
     */
    public static View.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter, Article article) {
        return new HomeListAdapter$$Lambda$20(homeListAdapter, article);
    }

    private static View.OnClickListener get$Lambda(HomeListAdapter homeListAdapter, Article article) {
        return new HomeListAdapter$$Lambda$20(homeListAdapter, article);
    }

    public void onClick(View view) {
        HomeListAdapter.lambda$null$17(this.arg$1, this.arg$2, view);
    }
}

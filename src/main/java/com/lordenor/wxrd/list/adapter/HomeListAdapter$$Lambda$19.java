/*
 * Click listener that pairs an Article with a YouthAd under one adapter. Each click calls
 * HomeListAdapter.lambda$onYouthAdItemClick$16 with adapter, article, ad and the clicked view, in
 * that order.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.YouthAd;

final /* synthetic */ class HomeListAdapter$$Lambda$19 implements View.OnClickListener {
    private final HomeListAdapter arg$1;
    /**
     * Article and ad are captured separately, so separate instances can bind the same ad to
     * different articles.
     */
    private final Article arg$2;
    private final YouthAd arg$3;

    private HomeListAdapter$$Lambda$19(HomeListAdapter homeListAdapter, Article article, YouthAd youthAd) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = article;
        this.arg$3 = youthAd;
    }

    public static View.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter, Article article, YouthAd youthAd) {
        return new HomeListAdapter$$Lambda$19(homeListAdapter, article, youthAd);
    }

    private static View.OnClickListener get$Lambda(HomeListAdapter homeListAdapter, Article article, YouthAd youthAd) {
        return new HomeListAdapter$$Lambda$19(homeListAdapter, article, youthAd);
    }

    /**
     * Nothing is checked here; null captured values are passed on as they are.
     */
    public void onClick(View view) {
        HomeListAdapter.lambda$onYouthAdItemClick$16(this.arg$1, this.arg$2, this.arg$3, view);
    }
}

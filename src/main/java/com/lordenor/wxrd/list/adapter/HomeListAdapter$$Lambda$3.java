/*
 * Click listener that binds an adapter and a YouthAd. On each click it forwards adapter, ad and
 * the clicked view to HomeListAdapter.lambda$null$2.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.lordenor.wxrd.bean.YouthAd;

final /* synthetic */ class HomeListAdapter$$Lambda$3 implements View.OnClickListener {
    private final HomeListAdapter arg$1;
    /**
     * Ad captured at construction; a different ad needs a new listener from lambdaFactory$.
     */
    private final YouthAd arg$2;

    private HomeListAdapter$$Lambda$3(HomeListAdapter homeListAdapter, YouthAd youthAd) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = youthAd;
    }

    /**
     * Returns a fresh instance per call; instances are never shared between ads.
     */
    public static View.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter, YouthAd youthAd) {
        return new HomeListAdapter$$Lambda$3(homeListAdapter, youthAd);
    }

    private static View.OnClickListener get$Lambda(HomeListAdapter homeListAdapter, YouthAd youthAd) {
        return new HomeListAdapter$$Lambda$3(homeListAdapter, youthAd);
    }

    public void onClick(View view) {
        HomeListAdapter.lambda$null$2(this.arg$1, this.arg$2, view);
    }
}

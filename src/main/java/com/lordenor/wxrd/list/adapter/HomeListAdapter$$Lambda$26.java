/*
 * Click listener holding only an adapter; each click passes that adapter and the clicked view to
 * HomeListAdapter.lambda$null$23. It is not shared: lambdaFactory$ builds a new one on each call.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

final /* synthetic */ class HomeListAdapter$$Lambda$26 implements View.OnClickListener {
    private final HomeListAdapter arg$1;

    private HomeListAdapter$$Lambda$26(HomeListAdapter homeListAdapter) {
        this.arg$1 = homeListAdapter;
    }

    public static View.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter) {
        return new HomeListAdapter$$Lambda$26(homeListAdapter);
    }

    private static View.OnClickListener get$Lambda(HomeListAdapter homeListAdapter) {
        return new HomeListAdapter$$Lambda$26(homeListAdapter);
    }

    public void onClick(View view) {
        HomeListAdapter.lambda$null$23(this.arg$1, view);
    }
}

/*
 * Click listener that holds one HomeListAdapter and, on each click, hands that adapter and the
 * clicked view to HomeListAdapter.lambda$addListlistener$0. Each lambdaFactory$ call builds a new
 * instance.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

final /* synthetic */ class HomeListAdapter$$Lambda$1 implements View.OnClickListener {
    /**
     * Adapter fixed at construction; it is always the first argument of the forwarded call.
     */
    private final HomeListAdapter arg$1;

    private HomeListAdapter$$Lambda$1(HomeListAdapter homeListAdapter) {
        this.arg$1 = homeListAdapter;
    }

    public static View.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter) {
        return new HomeListAdapter$$Lambda$1(homeListAdapter);
    }

    private static View.OnClickListener get$Lambda(HomeListAdapter homeListAdapter) {
        return new HomeListAdapter$$Lambda$1(homeListAdapter);
    }

    public void onClick(View view) {
        HomeListAdapter.lambda$addListlistener$0(this.arg$1, view);
    }
}

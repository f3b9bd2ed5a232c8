/*
 * Long-click listener that binds an adapter and an int, and answers each long click with whatever
 * HomeListAdapter.lambda$setListener$8 returns for them and the pressed view.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

final /* synthetic */ class HomeListAdapter$$Lambda$11 implements View.OnLongClickListener {
    private final HomeListAdapter arg$1;
    private final int arg$2;

    private HomeListAdapter$$Lambda$11(HomeListAdapter homeListAdapter, int i) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = i;
    }

    public static View.OnLongClickListener lambdaFactory$(HomeListAdapter homeListAdapter, int i) {
        return new HomeListAdapter$$Lambda$11(homeListAdapter, i);
    }

    private static View.OnLongClickListener get$Lambda(HomeListAdapter homeListAdapter, int i) {
        return new HomeListAdapter$$Lambda$11(homeListAdapter, i);
    }

    /**
     * The boolean goes straight back to Android, which treats true as the long click being
     * consumed.
     */
    public boolean onLongClick(View view) {
        return HomeListAdapter.lambda$setListener$8(this.arg$1, this.arg$2, view);
    }
}

/*
 * Click listener that binds an adapter and a HotSearchInfo entry. On click it passes both and the
 * clicked view to HomeListAdapter.lambda$null$22.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.lordenor.wxrd.bean.HotSearchInfo;

final /* synthetic */ class HomeListAdapter$$Lambda$25 implements View.OnClickListener {
    private final HomeListAdapter arg$1;
    /**
     * The entry is held for the listener's lifetime, so a view carrying this listener keeps
     * reporting the same entry until a new listener replaces it.
     */
    private final HotSearchInfo arg$2;

    private HomeListAdapter$$Lambda$25(HomeListAdapter homeListAdapter, HotSearchInfo hotSearchInfo) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = hotSearchInfo;
    }

    public static View.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter, HotSearchInfo hotSearchInfo) {
        return new HomeListAdapter$$Lambda$25(homeListAdapter, hotSearchInfo);
    }

    private static View.OnClickListener get$Lambda(HomeListAdapter homeListAdapter, HotSearchInfo hotSearchInfo) {
        return new HomeListAdapter$$Lambda$25(homeListAdapter, hotSearchInfo);
    }

    public void onClick(View view) {
        HomeListAdapter.lambda$null$22(this.arg$1, this.arg$2, view);
    }
}

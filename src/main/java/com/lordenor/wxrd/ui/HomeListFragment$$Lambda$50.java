package com.lordenor.wxrd.ui;

import android.view.View;

import com.lordenor.wxrd.bean.StockInfo;

/**
 * Click listener bound to one StockInfo. It forwards that item and the clicked view to
 * openStockUrl. The item is fixed when the listener is created.
 */
final class HomeListFragment$$Lambda$50 implements View.OnClickListener {
    private final StockInfo arg$2;
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$50(HomeListFragment homeListFragment, StockInfo stockInfo) {
        this.arg$1 = homeListFragment;
        this.arg$2 = stockInfo;
    }

    public static View.OnClickListener lambdaFactory$(HomeListFragment homeListFragment, StockInfo stockInfo) {
        return new HomeListFragment$$Lambda$50(homeListFragment, stockInfo);
    }

    private static View.OnClickListener get$Lambda(HomeListFragment homeListFragment, StockInfo stockInfo) {
        return new HomeListFragment$$Lambda$50(homeListFragment, stockInfo);
    }

    public void onClick(View view) {
        this.arg$1.openStockUrl(this.arg$2, view);
    }
}

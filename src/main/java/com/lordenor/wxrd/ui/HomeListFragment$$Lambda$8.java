package com.lordenor.wxrd.ui;

import rx.functions.Action1;

/**
 * Subscriber callback that casts each emitted value to String and forwards it to reloadStockHeader.
 * A non-String value throws ClassCastException.
 */
final class HomeListFragment$$Lambda$8 implements Action1 {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$8(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$8(homeListFragment);
    }

    private static Action1 get$Lambda(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$8(homeListFragment);
    }

    public void call(Object obj) {
        this.arg$1.reloadStockHeader((String) obj);
    }
}

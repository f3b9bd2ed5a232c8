package com.lordenor.wxrd.ui;

import rx.functions.Action1;

/**
 * Subscriber callback that casts each emitted value to Long and passes it to onAutoRefreshTick on the
 * held fragment.
 */
final class HomeListFragment$$Lambda$4 implements Action1 {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$4(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$4(homeListFragment);
    }

    private static Action1 get$Lambda(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$4(homeListFragment);
    }

    public void call(Object obj) {
        this.arg$1.onAutoRefreshTick((Long) obj);
    }
}

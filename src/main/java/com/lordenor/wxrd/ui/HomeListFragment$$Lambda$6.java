package com.lordenor.wxrd.ui;

import rx.functions.Action1;

/**
 * Subscriber callback that casts each emitted value to String and forwards it to reloadHeader on
 * the held fragment.
 */
final class HomeListFragment$$Lambda$6 implements Action1 {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$6(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$6(homeListFragment);
    }

    private static Action1 get$Lambda(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$6(homeListFragment);
    }

    public void call(Object obj) {
        this.arg$1.reloadHeader((String) obj);
    }
}

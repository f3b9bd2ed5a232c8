/*
 * Subscriber callback that casts each emitted value to String and passes it to restoreHeaderData
 * on the fragment held since creation.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final class HomeListFragment$$Lambda$39 implements Action1 {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$39(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$39(homeListFragment);
    }

    private static Action1 get$Lambda(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$39(homeListFragment);
    }

    /**
     * A non-String value throws ClassCastException here, while a null value passes the cast
     * unchanged.
     */
    public void call(Object obj) {
        this.arg$1.restoreHeaderData((String) obj);
    }
}

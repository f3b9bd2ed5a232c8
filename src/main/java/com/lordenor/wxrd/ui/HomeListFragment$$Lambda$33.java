/*
 * Action1 that forwards each Long emission to onAutoRefreshTick on the captured fragment, so the
 * fragment method runs once per item of the stream.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$33 implements Action1 {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$33(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$33(homeListFragment);
    }

    private static Action1 create(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$33(homeListFragment);
    }

    @Override
    public void call(Object obj) {
        // The cast is to the boxed Long, so any other type throws ClassCastException here.
        this.arg$1.onAutoRefreshTick((Long) obj);
    }
}

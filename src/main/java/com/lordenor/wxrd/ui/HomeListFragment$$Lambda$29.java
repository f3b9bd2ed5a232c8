/*
 * Action1 that passes each emitted Boolean to setRefreshMode on the captured fragment.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$29 implements Action1 {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$29(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$29(homeListFragment);
    }

    private static Action1 create(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$29(homeListFragment);
    }

    @Override
    public void call(Object obj) {
        // A non-Boolean emission throws ClassCastException here, before setRefreshMode runs.
        this.arg$1.setRefreshMode((Boolean) obj);
    }
}

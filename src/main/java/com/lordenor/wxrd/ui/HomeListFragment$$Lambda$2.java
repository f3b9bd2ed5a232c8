/*
 * Action1 that forwards each emitted Boolean to showAdOnEmpty on the fragment it captured.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$2 implements Action1 {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$2(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$2(homeListFragment);
    }

    private static Action1 create(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$2(homeListFragment);
    }

    @Override
    public void call(Object obj) {
        // A non-Boolean item throws ClassCastException here, before showAdOnEmpty is reached.
        this.arg$1.showAdOnEmpty((Boolean) obj);
    }
}

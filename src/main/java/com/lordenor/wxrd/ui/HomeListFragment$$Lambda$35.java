/*
 * Action1 that forwards each emitted String to updateHeaderText on the captured fragment.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$35 implements Action1 {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$35(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$35(homeListFragment);
    }

    private static Action1 create(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$35(homeListFragment);
    }

    @Override
    public void call(Object obj) {
        // A non-String emission throws ClassCastException here, before updateHeaderText is called.
        this.arg$1.updateHeaderText((String) obj);
    }
}

/*
 * Shared, stateless error action: each Throwable it receives goes to the static
 * HomeListFragment.logLoadError, and no fragment reference is held.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$21 implements Action1 {
    private static final HomeListFragment$$Lambda$21 instance = new HomeListFragment$$Lambda$21();

    private HomeListFragment$$Lambda$21() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        HomeListFragment.logLoadError((Throwable) obj);
    }
}

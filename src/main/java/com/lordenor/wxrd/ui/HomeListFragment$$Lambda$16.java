/*
 * Shared, stateless error action: each Throwable it receives goes to the static
 * HomeListFragment.logStockError, and no fragment reference is held.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$16 implements Action1 {
    private static final HomeListFragment$$Lambda$16 instance = new HomeListFragment$$Lambda$16();

    private HomeListFragment$$Lambda$16() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        HomeListFragment.logStockError((Throwable) obj);
    }
}

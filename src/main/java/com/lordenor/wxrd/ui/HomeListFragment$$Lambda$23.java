/*
 * Shared, stateless error action: each Throwable it receives goes to the static
 * HomeListFragment.logCacheError, and no fragment reference is held.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$23 implements Action1 {
    private static final HomeListFragment$$Lambda$23 instance = new HomeListFragment$$Lambda$23();

    private HomeListFragment$$Lambda$23() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        HomeListFragment.logCacheError((Throwable) obj);
    }
}

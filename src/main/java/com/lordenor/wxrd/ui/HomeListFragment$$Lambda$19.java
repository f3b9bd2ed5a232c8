/*
 * Shared, stateless error action: each Throwable it receives goes to the static
 * HomeListFragment.logCarError, and no fragment reference is held.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$19 implements Action1 {
    private static final HomeListFragment$$Lambda$19 instance = new HomeListFragment$$Lambda$19();

    private HomeListFragment$$Lambda$19() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        HomeListFragment.logCarError((Throwable) obj);
    }
}

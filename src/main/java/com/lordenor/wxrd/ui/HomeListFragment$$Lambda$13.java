/*
 * Shared, stateless error action: each Throwable it receives goes to the static
 * HomeListFragment.logSwitchError, and no fragment reference is held.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$13 implements Action1 {
    private static final HomeListFragment$$Lambda$13 instance = new HomeListFragment$$Lambda$13();

    private HomeListFragment$$Lambda$13() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        HomeListFragment.logSwitchError((Throwable) obj);
    }
}

/*
 * Shared, stateless error action: each Throwable it receives goes to the static
 * HomeListFragment.logRefreshError, and no fragment reference is held.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$34 implements Action1 {
    private static final HomeListFragment$$Lambda$34 instance = new HomeListFragment$$Lambda$34();

    private HomeListFragment$$Lambda$34() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        HomeListFragment.logRefreshError((Throwable) obj);
    }
}

package com.lordenor.wxrd.ui;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance serves every subscription. It forwards the Throwable to
 * logStocksHeaderError.
 */
final class HomeListFragment$$Lambda$9 implements Action1 {
    private static final HomeListFragment$$Lambda$9 instance = new HomeListFragment$$Lambda$9();

    private HomeListFragment$$Lambda$9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        HomeListFragment.logStocksHeaderError((Throwable) obj);
    }
}

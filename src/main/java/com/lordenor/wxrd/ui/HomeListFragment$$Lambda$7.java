package com.lordenor.wxrd.ui;

import rx.functions.Action1;

/**
 * Stateless error callback, so one shared instance is reused. It passes the Throwable to
 * logHyperlinksError.
 */
final class HomeListFragment$$Lambda$7 implements Action1 {
    private static final HomeListFragment$$Lambda$7 instance = new HomeListFragment$$Lambda$7();

    private HomeListFragment$$Lambda$7() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        HomeListFragment.logHyperlinksError((Throwable) obj);
    }
}

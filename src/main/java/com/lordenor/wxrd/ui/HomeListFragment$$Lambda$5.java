/*
 * Stateless error callback, so every factory call returns the same shared instance. Each Throwable
 * it receives is passed to logRecordError.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final class HomeListFragment$$Lambda$5 implements Action1 {
    private static final HomeListFragment$$Lambda$5 instance = new HomeListFragment$$Lambda$5();

    private HomeListFragment$$Lambda$5() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        HomeListFragment.logRecordError((Throwable) obj);
    }
}

/*
 * Stateless error action that prints the stack trace of each Throwable it receives. One shared
 * instance serves every subscription, and a non-Throwable item throws ClassCastException.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$3 implements Action1 {
    private static final HomeListFragment$$Lambda$3 instance = new HomeListFragment$$Lambda$3();

    private HomeListFragment$$Lambda$3() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}

/*
 * Stateless Action1 that casts each value to Throwable and hands it to
 * HomeListAdapter.lambda$null$20. lambdaFactory$ always returns the one shared instance.
 */
package com.lordenor.wxrd.list.adapter;

import rx.functions.Action1;

final /* synthetic */ class HomeListAdapter$$Lambda$23 implements Action1 {
    private static final HomeListAdapter$$Lambda$23 instance = new HomeListAdapter$$Lambda$23();

    private HomeListAdapter$$Lambda$23() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        HomeListAdapter.lambda$null$20((Throwable) obj);
    }
}

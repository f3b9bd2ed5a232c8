/*
 * Stateless Func1 that maps each emitted String to the result of HomeListFragment.parseJsonMap.
 * One shared instance serves every caller because it captures nothing.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Func1;

final /* synthetic */ class HomeListFragment$$Lambda$11 implements Func1 {
    private static final HomeListFragment$$Lambda$11 instance = new HomeListFragment$$Lambda$11();

    private HomeListFragment$$Lambda$11() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return HomeListFragment.parseJsonMap((String) obj);
    }
}

/*
 * Func1 that turns each emitted String into the result of HomeListFragment.parseCarList, passing a
 * String captured at creation as the first argument. A new instance is built per captured value,
 * unlike the shared stateless actions.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Func1;

final /* synthetic */ class HomeListFragment$$Lambda$17 implements Func1 {
    private final String arg$1;

    private HomeListFragment$$Lambda$17(String str) {
        this.arg$1 = str;
    }

    public static Func1 lambdaFactory$(String str) {
        return new HomeListFragment$$Lambda$17(str);
    }

    private static Func1 create(String str) {
        return new HomeListFragment$$Lambda$17(str);
    }

    @Override
    public Object call(Object obj) {
        return HomeListFragment.parseCarList(this.arg$1, (String) obj);
    }
}

package com.lordenor.wxrd.ui;

import java.util.ArrayList;

import rx.functions.Func0;

/**
 * Deferred producer. prepareArticles runs only when call() is invoked, not at creation, so
 * the list contents are read at that later time.
 */
final class HomeListFragment$$Lambda$45 implements Func0 {
    private final ArrayList arg$1;
    private final String arg$2;

    private HomeListFragment$$Lambda$45(ArrayList arrayList, String str) {
        this.arg$1 = arrayList;
        this.arg$2 = str;
    }

    public static Func0 lambdaFactory$(ArrayList arrayList, String str) {
        return new HomeListFragment$$Lambda$45(arrayList, str);
    }

    private static Func0 get$Lambda(ArrayList arrayList, String str) {
        return new HomeListFragment$$Lambda$45(arrayList, str);
    }

    public Object call() {
        return HomeListFragment.prepareArticles(this.arg$1, this.arg$2);
    }
}

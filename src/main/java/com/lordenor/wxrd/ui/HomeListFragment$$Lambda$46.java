package com.lordenor.wxrd.ui;

import java.util.ArrayList;

import rx.functions.Func0;

/**
 * Deferred producer around the static queryExistingIds. The captured list is read only when call()
 * runs, so edits made before then are seen.
 */
final class HomeListFragment$$Lambda$46 implements Func0 {
    private final ArrayList arg$1;

    private HomeListFragment$$Lambda$46(ArrayList arrayList) {
        this.arg$1 = arrayList;
    }

    public static Func0 lambdaFactory$(ArrayList arrayList) {
        return new HomeListFragment$$Lambda$46(arrayList);
    }

    private static Func0 get$Lambda(ArrayList arrayList) {
        return new HomeListFragment$$Lambda$46(arrayList);
    }

    public Object call() {
        return HomeListFragment.queryExistingIds(this.arg$1);
    }
}

package com.lordenor.wxrd.ui;

import android.util.Pair;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Subscriber callback that passes the emitted Pair to onArticlesInserted, together with seven values
 * captured at creation. An emitted value that is not an android.util.Pair makes the cast throw
 * ClassCastException. The list is held by reference, not copied.
 */
final class HomeListFragment$$Lambda$47 implements Action1 {
    private final String arg$2;
    private final long arg$3;
    private final long arg$4;
    private final String arg$5;
    private final String arg$6;
    private final int arg$7;
    private final ArrayList arg$8;
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$47(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i, ArrayList arrayList) {
        this.arg$1 = homeListFragment;
        this.arg$2 = str;
        this.arg$3 = j;
        this.arg$4 = j2;
        this.arg$5 = str2;
        this.arg$6 = str3;
        this.arg$7 = i;
        this.arg$8 = arrayList;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i, ArrayList arrayList) {
        return new HomeListFragment$$Lambda$47(homeListFragment, str, j, j2, str2, str3, i, arrayList);
    }

    private static Action1 get$Lambda(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i, ArrayList arrayList) {
        return new HomeListFragment$$Lambda$47(homeListFragment, str, j, j2, str2, str3, i, arrayList);
    }

    public void call(Object obj) {
        this.arg$1.onArticlesInserted(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, (Pair) obj);
    }
}

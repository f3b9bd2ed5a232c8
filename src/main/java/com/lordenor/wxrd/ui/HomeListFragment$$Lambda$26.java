/*
 * Action1 that, for each emitted ArrayList, calls handleArticleList on the captured fragment with
 * seven values fixed at creation ahead of the list. Unlike the action that passes similar values
 * to onArticlesLoaded, here the boolean is the first captured argument, followed by two longs,
 * three Strings and an int.
 */
package com.lordenor.wxrd.ui;

import java.util.ArrayList;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$26 implements Action1 {
    private final HomeListFragment arg$1;
    private final boolean arg$2;
    private final long arg$3;
    private final long arg$4;
    private final String arg$5;
    private final String arg$6;
    private final String arg$7;
    private final int arg$8;

    private HomeListFragment$$Lambda$26(HomeListFragment homeListFragment, boolean z, long j, long j2, String str, String str2, String str3, int i) {
        this.arg$1 = homeListFragment;
        this.arg$2 = z;
        this.arg$3 = j;
        this.arg$4 = j2;
        this.arg$5 = str;
        this.arg$6 = str2;
        this.arg$7 = str3;
        this.arg$8 = i;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment, boolean z, long j, long j2, String str, String str2, String str3, int i) {
        return new HomeListFragment$$Lambda$26(homeListFragment, z, j, j2, str, str2, str3, i);
    }

    private static Action1 create(HomeListFragment homeListFragment, boolean z, long j, long j2, String str, String str2, String str3, int i) {
        return new HomeListFragment$$Lambda$26(homeListFragment, z, j, j2, str, str2, str3, i);
    }

    @Override
    public void call(Object obj) {
        // The list is cast to a raw ArrayList and passed last. Argument order matches the
        // constructor's, so reordering either side would mismatch same-typed values without any
        // compile error.
        this.arg$1.handleArticleList(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, (ArrayList) obj);
    }
}

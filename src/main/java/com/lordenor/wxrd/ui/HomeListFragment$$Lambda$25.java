/*
 * HttpAction that connects an HTTP failure callback to the fragment. It captures a String, two
 * longs, two Strings and an int. When call delivers a boolean and an HttpException, it forwards
 * all of them to onArticlesError, so the handler sees the same parameters the request was made
 * with.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;

final /* synthetic */ class HomeListFragment$$Lambda$25 implements HttpAction {
    /**
     * Holding the fragment in a final field keeps it reachable for as long as this action is
     * referenced.
     */
    private final HomeListFragment arg$1;
    private final String arg$2;
    private final long arg$3;
    private final long arg$4;
    private final String arg$5;
    private final String arg$6;
    private final int arg$7;

    private HomeListFragment$$Lambda$25(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i) {
        this.arg$1 = homeListFragment;
        this.arg$2 = str;
        this.arg$3 = j;
        this.arg$4 = j2;
        this.arg$5 = str2;
        this.arg$6 = str3;
        this.arg$7 = i;
    }

    public static HttpAction lambdaFactory$(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i) {
        return new HomeListFragment$$Lambda$25(homeListFragment, str, j, j2, str2, str3, i);
    }

    private static HttpAction create(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i) {
        return new HomeListFragment$$Lambda$25(homeListFragment, str, j, j2, str2, str3, i);
    }

    @Override
    public void call(boolean z, HttpException httpException) {
        // The boolean from call comes after the captured int, not first. onArticlesError must expect
        // this order, or same-typed values land in the wrong place.
        this.arg$1.onArticlesError(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, z, httpException);
    }
}

/*
 * Action1 that carries seven values next to the fragment: a String, two longs, two Strings and two
 * ints. When a Long arrives it calls onCacheChecked with all seven, followed by that Long, so the
 * step resumes with the parameters it was given at creation.
 */
package com.lordenor.wxrd.ui;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$22 implements Action1 {
    private final HomeListFragment arg$1;
    private final String arg$2;
    private final long arg$3;
    private final long arg$4;
    private final String arg$5;
    private final String arg$6;
    private final int arg$7;
    private final int arg$8;

    private HomeListFragment$$Lambda$22(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i, int i2) {
        this.arg$1 = homeListFragment;
        this.arg$2 = str;
        this.arg$3 = j;
        this.arg$4 = j2;
        this.arg$5 = str2;
        this.arg$6 = str3;
        this.arg$7 = i;
        this.arg$8 = i2;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i, int i2) {
        return new HomeListFragment$$Lambda$22(homeListFragment, str, j, j2, str2, str3, i, i2);
    }

    private static Action1 create(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i, int i2) {
        return new HomeListFragment$$Lambda$22(homeListFragment, str, j, j2, str2, str3, i, i2);
    }

    @Override
    public void call(Object obj) {
        // Arguments follow field order arg$2 to arg$8, and the emitted Long goes last. Swapping
        // the two longs, any two Strings or the two ints would still compile but would pass wrong
        // values.
        this.arg$1.onCacheChecked(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, (Long) obj);
    }
}

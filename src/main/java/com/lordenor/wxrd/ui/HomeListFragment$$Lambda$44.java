/*
 * Runnable that calls reloadArticles with six request values fixed when it is created. The
 * fragment and those values stay referenced until run() executes, however late that is.
 */
package com.lordenor.wxrd.ui;

final class HomeListFragment$$Lambda$44 implements Runnable {
    private final String arg$2;
    private final long arg$3;
    private final long arg$4;
    private final String arg$5;
    private final String arg$6;
    private final int arg$7;
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$44(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i) {
        this.arg$1 = homeListFragment;
        this.arg$2 = str;
        this.arg$3 = j;
        this.arg$4 = j2;
        this.arg$5 = str2;
        this.arg$6 = str3;
        this.arg$7 = i;
    }

    public static Runnable lambdaFactory$(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i) {
        return new HomeListFragment$$Lambda$44(homeListFragment, str, j, j2, str2, str3, i);
    }

    private static Runnable get$Lambda(HomeListFragment homeListFragment, String str, long j, long j2, String str2, String str3, int i) {
        return new HomeListFragment$$Lambda$44(homeListFragment, str, j, j2, str2, str3, i);
    }

    /**
     * The argument order mirrors the factory order. The two longs share a type, as do the last two
     * strings, so a swapped pair in the factory call is not caught at compile time and reaches
     * reloadArticles silently.
     */
    public void run() {
        this.arg$1.reloadArticles(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7);
    }
}

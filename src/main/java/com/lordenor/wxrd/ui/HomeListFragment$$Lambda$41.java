package com.lordenor.wxrd.ui;

/**
 * Runnable that runs an insertAdAtPosition call with arguments captured at creation. Fields
 * arg$2 to arg$6 map to the call's parameters in that order, so the order of the factory arguments
 * must match the call.
 */
final class HomeListFragment$$Lambda$41 implements Runnable {
    private final int arg$3;
    private final boolean arg$6;
    private final HomeListFragment arg$1;
    private final boolean arg$2;
    private final int arg$4;
    private final String arg$5;

    private HomeListFragment$$Lambda$41(HomeListFragment homeListFragment, boolean z, int i, int i2, String str, boolean z2) {
        this.arg$1 = homeListFragment;
        this.arg$2 = z;
        this.arg$3 = i;
        this.arg$4 = i2;
        this.arg$5 = str;
        this.arg$6 = z2;
    }

    public static Runnable lambdaFactory$(HomeListFragment homeListFragment, boolean z, int i, int i2, String str, boolean z2) {
        return new HomeListFragment$$Lambda$41(homeListFragment, z, i, i2, str, z2);
    }

    private static Runnable get$Lambda(HomeListFragment homeListFragment, boolean z, int i, int i2, String str, boolean z2) {
        return new HomeListFragment$$Lambda$41(homeListFragment, z, i, i2, str, z2);
    }

    public void run() {
        this.arg$1.insertAdAtPosition(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6);
    }
}

/*
 * Runnable that calls onNoNetwork on the fragment captured at construction. It holds no other
 * state, so the same instance can be run any number of times.
 */
package com.lordenor.wxrd.ui;

final /* synthetic */ class HomeListFragment$$Lambda$27 implements Runnable {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$27(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static Runnable lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$27(homeListFragment);
    }

    private static Runnable create(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$27(homeListFragment);
    }

    @Override
    public void run() {
        this.arg$1.onNoNetwork();
    }
}

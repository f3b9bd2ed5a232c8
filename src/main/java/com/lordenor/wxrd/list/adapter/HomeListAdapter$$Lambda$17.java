/*
 * Runnable that wraps another Runnable together with an adapter. Running it calls
 * HomeListAdapter.lambda$showDialogWithRunnable$14 with both; this class itself never calls
 * arg$2.run().
 */
package com.lordenor.wxrd.list.adapter;

final /* synthetic */ class HomeListAdapter$$Lambda$17 implements Runnable {
    private final HomeListAdapter arg$1;
    private final Runnable arg$2;

    private HomeListAdapter$$Lambda$17(HomeListAdapter homeListAdapter, Runnable runnable) {
        this.arg$1 = homeListAdapter;
        // The inner Runnable is stored as given, null included, and passed on without any check.
        this.arg$2 = runnable;
    }

    public static Runnable lambdaFactory$(HomeListAdapter homeListAdapter, Runnable runnable) {
        return new HomeListAdapter$$Lambda$17(homeListAdapter, runnable);
    }

    private static Runnable get$Lambda(HomeListAdapter homeListAdapter, Runnable runnable) {
        return new HomeListAdapter$$Lambda$17(homeListAdapter, runnable);
    }

    public void run() {
        HomeListAdapter.lambda$showDialogWithRunnable$14(this.arg$1, this.arg$2);
    }
}

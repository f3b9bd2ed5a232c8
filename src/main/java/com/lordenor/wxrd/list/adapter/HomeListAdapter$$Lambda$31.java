/*
 * Runnable that calls performAction on the captured adapter each time it is run.
 */
package com.lordenor.wxrd.list.adapter;

final /* synthetic */ class HomeListAdapter$$Lambda$31 implements Runnable {
    private final HomeListAdapter arg$1;

    private HomeListAdapter$$Lambda$31(HomeListAdapter homeListAdapter) {
        this.arg$1 = homeListAdapter;
    }

    public static Runnable lambdaFactory$(HomeListAdapter homeListAdapter) {
        return new HomeListAdapter$$Lambda$31(homeListAdapter);
    }

    private static Runnable get$Lambda(HomeListAdapter homeListAdapter) {
        return new HomeListAdapter$$Lambda$31(homeListAdapter);
    }

    public void run() {
        // This is an instance call on arg$1, so a null adapter throws NullPointerException when
        // run, not when the Runnable is built.
        this.arg$1.performAction();
    }
}

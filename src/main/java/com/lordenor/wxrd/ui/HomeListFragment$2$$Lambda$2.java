/*
 * Runnable installed as the frame view's repeat action after an init error with a non-empty
 * message. Running it calls retryInit with the channel id captured at creation.
 */
package com.lordenor.wxrd.ui;

final class HomeListFragment$2$$Lambda$2 implements Runnable {
    private final HomeListFragment$2 arg$1;
    private final String arg$2;

    private HomeListFragment$2$$Lambda$2(HomeListFragment$2 initListener, String str) {
        this.arg$1 = initListener;
        this.arg$2 = str;
    }

    public static Runnable lambdaFactory$(HomeListFragment$2 initListener, String str) {
        return new HomeListFragment$2$$Lambda$2(initListener, str);
    }

    private static Runnable get$Lambda(HomeListFragment$2 initListener, String str) {
        return new HomeListFragment$2$$Lambda$2(initListener, str);
    }

    public void run() {
        this.arg$1.retryInit(this.arg$2);
    }
}

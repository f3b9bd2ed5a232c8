package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.bean.LastArticleConfig;

/**
 * Runnable that calls loadAfterLogin with a channel string and a LastArticleConfig captured at
 * creation. The config is held by reference, so changes to it before run() are visible.
 */
final class HomeListFragment$$Lambda$48 implements Runnable {
    private final String arg$2;
    private final HomeListFragment arg$1;
    private final LastArticleConfig arg$3;

    private HomeListFragment$$Lambda$48(HomeListFragment homeListFragment, String str, LastArticleConfig lastArticleConfig) {
        this.arg$1 = homeListFragment;
        this.arg$2 = str;
        this.arg$3 = lastArticleConfig;
    }

    public static Runnable lambdaFactory$(HomeListFragment homeListFragment, String str, LastArticleConfig lastArticleConfig) {
        return new HomeListFragment$$Lambda$48(homeListFragment, str, lastArticleConfig);
    }

    private static Runnable get$Lambda(HomeListFragment homeListFragment, String str, LastArticleConfig lastArticleConfig) {
        return new HomeListFragment$$Lambda$48(homeListFragment, str, lastArticleConfig);
    }

    public void run() {
        this.arg$1.loadAfterLogin(this.arg$2, this.arg$3);
    }
}

/*
 * Runnable holding an adapter, an Article and a String; running it passes the three to
 * HomeListAdapter.lambda$onTextClick$3 in that order. run takes no input, so everything the call
 * needs must be captured when the Runnable is built.
 */
package com.lordenor.wxrd.list.adapter;

import com.lordenor.wxrd.bean.Article;

final /* synthetic */ class HomeListAdapter$$Lambda$32 implements Runnable {
    private final HomeListAdapter arg$1;
    private final Article arg$2;
    private final String arg$3;

    private HomeListAdapter$$Lambda$32(HomeListAdapter homeListAdapter, Article article, String str) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = article;
        // The String is fixed at construction and sent unchanged on every run.
        this.arg$3 = str;
    }

    public static Runnable lambdaFactory$(HomeListAdapter homeListAdapter, Article article, String str) {
        return new HomeListAdapter$$Lambda$32(homeListAdapter, article, str);
    }

    private static Runnable get$Lambda(HomeListAdapter homeListAdapter, Article article, String str) {
        return new HomeListAdapter$$Lambda$32(homeListAdapter, article, str);
    }

    public void run() {
        HomeListAdapter.lambda$onTextClick$3(this.arg$1, this.arg$2, this.arg$3);
    }
}

/*
 * Action1 holding an adapter, an Article and a String. Each call casts its argument to
 * HttpResponse and passes all four values to HomeListAdapter.lambda$null$10.
 */
package com.lordenor.wxrd.list.adapter;

import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.rxhttp.HttpResponse;

import rx.functions.Action1;

final /* synthetic */ class HomeListAdapter$$Lambda$14 implements Action1 {
    private final HomeListAdapter arg$1;
    private final Article arg$2;
    /**
     * This String is captured next to the article and handed on unchanged as the third argument.
     */
    private final String arg$3;

    private HomeListAdapter$$Lambda$14(HomeListAdapter homeListAdapter, Article article, String str) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = article;
        this.arg$3 = str;
    }

    public static Action1 lambdaFactory$(HomeListAdapter homeListAdapter, Article article, String str) {
        return new HomeListAdapter$$Lambda$14(homeListAdapter, article, str);
    }

    private static Action1 get$Lambda(HomeListAdapter homeListAdapter, Article article, String str) {
        return new HomeListAdapter$$Lambda$14(homeListAdapter, article, str);
    }

    /**
     * A null argument passes the cast and reaches the target as a null HttpResponse. A value of
     * any other type throws ClassCastException here.
     */
    public void call(Object obj) {
        HomeListAdapter.lambda$null$10(this.arg$1, this.arg$2, this.arg$3, (HttpResponse) obj);
    }
}

/*
 * RxJava Action1 that keeps an adapter and an Article. When called with a value, it casts that
 * value to UserInfo and passes adapter, article and user to HomeListAdapter.lambda$reportClick$9.
 */
package com.lordenor.wxrd.list.adapter;

import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.UserInfo;

import rx.functions.Action1;

final /* synthetic */ class HomeListAdapter$$Lambda$13 implements Action1 {
    private final HomeListAdapter arg$1;
    private final Article arg$2;

    private HomeListAdapter$$Lambda$13(HomeListAdapter homeListAdapter, Article article) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = article;
    }

    public static Action1 lambdaFactory$(HomeListAdapter homeListAdapter, Article article) {
        return new HomeListAdapter$$Lambda$13(homeListAdapter, article);
    }

    private static Action1 get$Lambda(HomeListAdapter homeListAdapter, Article article) {
        return new HomeListAdapter$$Lambda$13(homeListAdapter, article);
    }

    /**
     * The argument arrives as a raw Object; any non-null value that is not a UserInfo makes the
     * cast throw ClassCastException.
     */
    public void call(Object obj) {
        HomeListAdapter.lambda$reportClick$9(this.arg$1, this.arg$2, (UserInfo) obj);
    }
}

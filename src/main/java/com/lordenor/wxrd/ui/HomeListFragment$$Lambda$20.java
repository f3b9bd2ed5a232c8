/*
 * Action1 that receives a LastArticleConfig and calls scheduleLastArticleLoad on the captured
 * fragment, with a String fixed at creation as the first argument.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.bean.LastArticleConfig;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$20 implements Action1 {
    private final HomeListFragment arg$1;
    private final String arg$2;

    private HomeListFragment$$Lambda$20(HomeListFragment homeListFragment, String str) {
        this.arg$1 = homeListFragment;
        this.arg$2 = str;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment, String str) {
        return new HomeListFragment$$Lambda$20(homeListFragment, str);
    }

    private static Action1 create(HomeListFragment homeListFragment, String str) {
        return new HomeListFragment$$Lambda$20(homeListFragment, str);
    }

    @Override
    public void call(Object obj) {
        // The String is stored at construction, so reassigning the caller's variable later does
        // not change this call. A different value needs a new action.
        this.arg$1.scheduleLastArticleLoad(this.arg$2, (LastArticleConfig) obj);
    }
}

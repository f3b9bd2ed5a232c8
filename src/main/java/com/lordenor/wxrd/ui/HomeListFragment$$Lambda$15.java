/*
 * Action1 that hands each emitted ArrayList to insertTopArticles on the fragment captured when the
 * action was built.
 */
package com.lordenor.wxrd.ui;

import java.util.ArrayList;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$15 implements Action1 {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$15(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$15(homeListFragment);
    }

    private static Action1 create(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$15(homeListFragment);
    }

    @Override
    public void call(Object obj) {
        // The cast is to a raw ArrayList, so element types are not checked at this point.
        this.arg$1.insertTopArticles((ArrayList) obj);
    }
}

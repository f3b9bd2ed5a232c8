/*
 * Action1 that pairs a String fixed at creation with each emitted Map and passes both to
 * applyHeaderData on the captured fragment.
 */
package com.lordenor.wxrd.ui;

import java.util.Map;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$12 implements Action1 {
    private final HomeListFragment arg$1;
    private final String arg$2;

    private HomeListFragment$$Lambda$12(HomeListFragment homeListFragment, String str) {
        this.arg$1 = homeListFragment;
        this.arg$2 = str;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment, String str) {
        return new HomeListFragment$$Lambda$12(homeListFragment, str);
    }

    private static Action1 create(HomeListFragment homeListFragment, String str) {
        return new HomeListFragment$$Lambda$12(homeListFragment, str);
    }

    @Override
    public void call(Object obj) {
        // The captured String goes first and the emission, cast to a raw Map, goes second; a
        // non-Map item throws ClassCastException.
        this.arg$1.applyHeaderData(this.arg$2, (Map) obj);
    }
}

/*
 * Adapts the fragment to an RxJava Observable.OnSubscribe. Each time the observable is subscribed,
 * the new subscriber is handed to queryRefreshMode on the captured fragment.
 */
package com.lordenor.wxrd.ui;

import rx.Observable;
import rx.Subscriber;

final /* synthetic */ class HomeListFragment$$Lambda$1 implements Observable.OnSubscribe {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$1(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static Observable.OnSubscribe lambdaFactory$(HomeListFragment homeFragment) {
        return new HomeListFragment$$Lambda$1(homeFragment);
    }

    private static Observable.OnSubscribe create(HomeListFragment homeFragment) {
        return new HomeListFragment$$Lambda$1(homeFragment);
    }

    @Override
    public void call(Object obj) {
        // The raw Object is cast to Subscriber before the hand-off, so a value of any other type
        // throws ClassCastException.
        this.arg$1.queryRefreshMode((Subscriber) obj);
    }
}

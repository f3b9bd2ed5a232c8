/*
 * Action1 that keeps an adapter and a View. For each emitted value it casts the value to String
 * and passes adapter, view and string to HomeListAdapter.lambda$null$19.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import rx.functions.Action1;

final /* synthetic */ class HomeListAdapter$$Lambda$22 implements Action1 {
    private final HomeListAdapter arg$1;
    /**
     * This view comes from build time, not from the emitter, so it stays the same object across
     * every call.
     */
    private final View arg$2;

    private HomeListAdapter$$Lambda$22(HomeListAdapter homeListAdapter, View view) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = view;
    }

    public static Action1 lambdaFactory$(HomeListAdapter homeListAdapter, View view) {
        return new HomeListAdapter$$Lambda$22(homeListAdapter, view);
    }

    private static Action1 get$Lambda(HomeListAdapter homeListAdapter, View view) {
        return new HomeListAdapter$$Lambda$22(homeListAdapter, view);
    }

    public void call(Object obj) {
        HomeListAdapter.lambda$null$19(this.arg$1, this.arg$2, (String) obj);
    }
}

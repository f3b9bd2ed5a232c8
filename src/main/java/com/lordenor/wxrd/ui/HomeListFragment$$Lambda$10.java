/*
 * Action1 that pairs each emitted Map with a TextView fixed at creation and calls showHotSearch on
 * the captured fragment with both. Because the view is stored here, every emission goes to the
 * same widget chosen when the action was built.
 */
package com.lordenor.wxrd.ui;

import android.widget.TextView;

import java.util.Map;

import rx.functions.Action1;

final /* synthetic */ class HomeListFragment$$Lambda$10 implements Action1 {
    private final HomeListFragment arg$1;
    private final TextView arg$2;

    private HomeListFragment$$Lambda$10(HomeListFragment homeListFragment, TextView textView) {
        this.arg$1 = homeListFragment;
        this.arg$2 = textView;
    }

    public static Action1 lambdaFactory$(HomeListFragment homeListFragment, TextView textView) {
        return new HomeListFragment$$Lambda$10(homeListFragment, textView);
    }

    private static Action1 create(HomeListFragment homeListFragment, TextView textView) {
        return new HomeListFragment$$Lambda$10(homeListFragment, textView);
    }

    @Override
    public void call(Object obj) {
        // The emission is cast to a raw Map, so a non-Map item throws ClassCastException.
        this.arg$1.showHotSearch(this.arg$2, (Map) obj);
    }
}

/*
 * Click listener that captures an adapter, an int and a TextView when built. On each click it
 * passes all three, then the clicked view, to HomeListAdapter.lambda$onTextClick$7 in that order.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;
import android.widget.TextView;

final /* synthetic */ class HomeListAdapter$$Lambda$10 implements View.OnClickListener {
    private final HomeListAdapter arg$1;
    /**
     * The int is copied at construction, so later changes to the variable it came from never reach
     * this listener.
     */
    private final int arg$2;
    private final TextView arg$3;

    private HomeListAdapter$$Lambda$10(HomeListAdapter homeListAdapter, int i, TextView textView) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = i;
        this.arg$3 = textView;
    }

    /**
     * Each call makes a fresh listener, so listeners built with different int or TextView values
     * stay independent of one another.
     */
    public static View.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter, int i, TextView textView) {
        return new HomeListAdapter$$Lambda$10(homeListAdapter, i, textView);
    }

    private static View.OnClickListener get$Lambda(HomeListAdapter homeListAdapter, int i, TextView textView) {
        return new HomeListAdapter$$Lambda$10(homeListAdapter, i, textView);
    }

    public void onClick(View view) {
        HomeListAdapter.lambda$onTextClick$7(this.arg$1, this.arg$2, this.arg$3, view);
    }
}

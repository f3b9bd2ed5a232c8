/*
 * Runnable capturing an adapter, a NativeADDataRef and a View. Running it passes all three to
 * HomeListAdapter.lambda$null$3 in that order.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;

final /* synthetic */ class HomeListAdapter$$Lambda$34 implements Runnable {
    private final HomeListAdapter arg$1;
    private final NativeADDataRef arg$2;
    /**
     * The view is captured at build time. If the Runnable runs later, it still gets this exact
     * view object, whatever has happened to it since.
     */
    private final View arg$3;

    private HomeListAdapter$$Lambda$34(HomeListAdapter homeListAdapter, NativeADDataRef nativeADDataRef, View view) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = nativeADDataRef;
        this.arg$3 = view;
    }

    /**
     * Each call builds a separate Runnable, so runs for different ads or views do not share state.
     */
    public static Runnable lambdaFactory$(HomeListAdapter homeListAdapter, NativeADDataRef nativeADDataRef, View view) {
        return new HomeListAdapter$$Lambda$34(homeListAdapter, nativeADDataRef, view);
    }

    private static Runnable get$Lambda(HomeListAdapter homeListAdapter, NativeADDataRef nativeADDataRef, View view) {
        return new HomeListAdapter$$Lambda$34(homeListAdapter, nativeADDataRef, view);
    }

    public void run() {
        HomeListAdapter.lambda$null$3(this.arg$1, this.arg$2, this.arg$3);
    }
}

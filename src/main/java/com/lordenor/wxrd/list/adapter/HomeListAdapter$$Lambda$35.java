/*
 * Runnable with a NativeResponse and a View but no adapter; running it calls
 * HomeListAdapter.lambda$null$4 with the two.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

final /* synthetic */ class HomeListAdapter$$Lambda$35 implements Runnable {
    private final NativeResponse arg$1;
    /**
     * Holding the view keeps it reachable until the Runnable itself is dropped.
     */
    private final View arg$2;

    private HomeListAdapter$$Lambda$35(NativeResponse nativeResponse, View view) {
        this.arg$1 = nativeResponse;
        this.arg$2 = view;
    }

    public static Runnable lambdaFactory$(NativeResponse nativeResponse, View view) {
        return new HomeListAdapter$$Lambda$35(nativeResponse, view);
    }

    private static Runnable get$Lambda(NativeResponse nativeResponse, View view) {
        return new HomeListAdapter$$Lambda$35(nativeResponse, view);
    }

    public void run() {
        HomeListAdapter.lambda$null$4(this.arg$1, this.arg$2);
    }
}

/*
 * Click listener that captures an adapter, a NativeResponse and a boolean flag. On each click it
 * forwards them, followed by the clicked view, to HomeListAdapter.lambda$null$1.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

final /* synthetic */ class HomeListAdapter$$Lambda$2 implements View.OnClickListener {
    private final HomeListAdapter arg$1;
    private final NativeResponse arg$2;
    /**
     * The flag is stored at build time. To change it, a new listener must be made through
     * lambdaFactory$ and set on the view again.
     */
    private final boolean arg$3;

    private HomeListAdapter$$Lambda$2(HomeListAdapter homeListAdapter, NativeResponse nativeResponse, boolean z) {
        this.arg$1 = homeListAdapter;
        this.arg$2 = nativeResponse;
        this.arg$3 = z;
    }

    public static View.OnClickListener lambdaFactory$(HomeListAdapter homeListAdapter, NativeResponse nativeResponse, boolean z) {
        return new HomeListAdapter$$Lambda$2(homeListAdapter, nativeResponse, z);
    }

    private static View.OnClickListener get$Lambda(HomeListAdapter homeListAdapter, NativeResponse nativeResponse, boolean z) {
        return new HomeListAdapter$$Lambda$2(homeListAdapter, nativeResponse, z);
    }

    /**
     * The captured values are sent in their stored order (adapter, response, flag), with the
     * clicked view last.
     */
    public void onClick(View view) {
        HomeListAdapter.lambda$null$1(this.arg$1, this.arg$2, this.arg$3, view);
    }
}

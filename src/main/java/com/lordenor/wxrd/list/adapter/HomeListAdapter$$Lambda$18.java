/*
 * Click listener tied to a single YouthAd and no adapter. On click it passes the ad and the
 * clicked view to HomeListAdapter.lambda$null$15.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import com.lordenor.wxrd.bean.YouthAd;

final /* synthetic */ class HomeListAdapter$$Lambda$18 implements View.OnClickListener {
    /**
     * Ad fixed at construction; the listener keeps it strongly reachable for as long as something
     * holds the listener.
     */
    private final YouthAd arg$1;

    private HomeListAdapter$$Lambda$18(YouthAd youthAd) {
        this.arg$1 = youthAd;
    }

    public static View.OnClickListener lambdaFactory$(YouthAd youthAd) {
        return new HomeListAdapter$$Lambda$18(youthAd);
    }

    private static View.OnClickListener get$Lambda(YouthAd youthAd) {
        return new HomeListAdapter$$Lambda$18(youthAd);
    }

    public void onClick(View view) {
        HomeListAdapter.lambda$null$15(this.arg$1, view);
    }
}

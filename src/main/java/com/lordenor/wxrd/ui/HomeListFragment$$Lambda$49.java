package com.lordenor.wxrd.ui;

import android.view.View;

import com.lordenor.wxrd.bean.CarChannelInfo;

/**
 * Click listener bound to one CarChannelInfo. It forwards that item and the clicked view to
 * openCarUrl. The item cannot change afterwards, so each item needs its own listener.
 */
final class HomeListFragment$$Lambda$49 implements View.OnClickListener {
    private final CarChannelInfo arg$2;
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$49(HomeListFragment homeListFragment, CarChannelInfo carChannelInfo) {
        this.arg$1 = homeListFragment;
        this.arg$2 = carChannelInfo;
    }

    public static View.OnClickListener lambdaFactory$(HomeListFragment homeListFragment, CarChannelInfo carChannelInfo) {
        return new HomeListFragment$$Lambda$49(homeListFragment, carChannelInfo);
    }

    private static View.OnClickListener get$Lambda(HomeListFragment homeListFragment, CarChannelInfo carChannelInfo) {
        return new HomeListFragment$$Lambda$49(homeListFragment, carChannelInfo);
    }

    public void onClick(View view) {
        this.arg$1.openCarUrl(this.arg$2, view);
    }
}

/*
 * Click listener for the empty view shown after an init error with an empty message. It keeps the
 * channel id captured at creation and forwards it, with the clicked view, to onEmptyClick on the
 * HomeListFragment$2 instance.
 */
package com.lordenor.wxrd.ui;

import android.view.View;

final class HomeListFragment$2$$Lambda$1 implements View.OnClickListener {
    private final HomeListFragment$2 arg$1;
    private final String arg$2;

    private HomeListFragment$2$$Lambda$1(HomeListFragment$2 initListener, String str) {
        this.arg$1 = initListener;
        this.arg$2 = str;
    }

    public static View.OnClickListener lambdaFactory$(HomeListFragment$2 initListener, String str) {
        return new HomeListFragment$2$$Lambda$1(initListener, str);
    }

    private static View.OnClickListener get$Lambda(HomeListFragment$2 initListener, String str) {
        return new HomeListFragment$2$$Lambda$1(initListener, str);
    }

    public void onClick(View view) {
        this.arg$1.onEmptyClick(this.arg$2, view);
    }
}

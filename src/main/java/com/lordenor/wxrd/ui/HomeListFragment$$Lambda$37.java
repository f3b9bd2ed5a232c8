/*
 * DismissListView.OnDismissListener that passes the int delivered by onDismiss to dismissArticle
 * on the captured fragment.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.widget.DismissListView;

final /* synthetic */ class HomeListFragment$$Lambda$37 implements DismissListView.OnDismissListener {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$37(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static DismissListView.OnDismissListener lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$37(homeListFragment);
    }

    private static DismissListView.OnDismissListener create(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$37(homeListFragment);
    }

    @Override
    public void onDismiss(int i) {
        // Nothing here checks or adjusts the int, so any range check or position mapping is left
        // to dismissArticle.
        this.arg$1.dismissArticle(i);
    }
}

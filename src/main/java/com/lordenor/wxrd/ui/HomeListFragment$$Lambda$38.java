/*
 * HomeListAdapter.OnRefreshListener that turns the adapter's onRefresh callback into a
 * requestRefresh call on the captured fragment.
 */
package com.lordenor.wxrd.ui;

import com.lordenor.wxrd.list.adapter.HomeListAdapter;

final /* synthetic */ class HomeListFragment$$Lambda$38 implements HomeListAdapter.OnRefreshListener {
    private final HomeListFragment arg$1;

    private HomeListFragment$$Lambda$38(HomeListFragment homeListFragment) {
        this.arg$1 = homeListFragment;
    }

    public static HomeListAdapter.OnRefreshListener lambdaFactory$(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$38(homeListFragment);
    }

    private static HomeListAdapter.OnRefreshListener create(HomeListFragment homeListFragment) {
        return new HomeListFragment$$Lambda$38(homeListFragment);
    }

    @Override
    public void onRefresh() {
        // The listener holds a strong reference to the fragment, so whatever keeps this listener
        // also keeps the fragment reachable.
        this.arg$1.requestRefresh();
    }
}

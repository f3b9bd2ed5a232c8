/*
 * Scroll detector for the home list. It posts a RefreshEvent when the adapter's last-read row, or
 * the row after it, is reported, and it passes the fling flag to the ad helper's load blocking.
 */
package com.lordenor.wxrd.ui;

import cn.callerio.news.event.RefreshEvent;
import cn.callerio.news.helper.AdHelper;

import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.util.BasicAbsListViewScrollDetector;

class HomeListFragment$1 extends BasicAbsListViewScrollDetector {
    final HomeListFragment fragment;

    HomeListFragment$1(HomeListFragment homeListFragment) {
        this.fragment = homeListFragment;
    }

    /**
     * Nothing is posted when there is no adapter, when lastReadPosition is 0, or for video. For
     * example, with lastReadPosition 12, an i of 12 or 13 posts the event.
     */
    @Override
    public void onScrolled(int i, int i2, int i3) {
        // Post a refresh event once the marked position scrolls into view
        if (this.fragment.adapter != null && this.fragment.adapter.lastReadPosition != 0 && !this.fragment.isVideo && (i == this.fragment.adapter.lastReadPosition || i == this.fragment.adapter.lastReadPosition + 1)) {
            BusProvider.post(new RefreshEvent(true));
        }
    }

    @Override
    public boolean updateFlingState(boolean z) {
        // The ad helper is chosen by isVideo, and the method always returns false after forwarding
        // the flag.
        AdHelper.getInstance(this.fragment.isVideo).setLoadBlocked(z);
        return false;
    }
}

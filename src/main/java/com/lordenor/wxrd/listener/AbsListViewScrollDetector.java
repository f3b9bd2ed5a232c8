/*
 * Turns list scroll callbacks into direction events for subclasses and passes both callbacks on to
 * an optional image loader pause listener. onScrollStateChanged records whether a touch scroll or
 * fling is under way and reports the fling flag. onScroll then compares the first visible position
 * with the last one it reported, and calls down, up, top or bottom hooks only while that scroll
 * flag is set.
 */
package com.lordenor.wxrd.listener;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class AbsListViewScrollDetector implements
        OnScrollListener {
    /**
     * True for both touch scrolling and flinging, false once idle; onScroll reports positions only
     * while this is true.
     */
    private boolean isScrolling = false;
    /**
     * First visible position at the last reported move; starts at 0 and changes only after a hook
     * has been called.
     */
    private int previousFirstVisibleItem = 0;
    private boolean isFlinging = false;
    private PauseOnScrollListener pauseScrollListener;

    public AbsListViewScrollDetector() {
    }

    public AbsListViewScrollDetector(PauseOnScrollListener pauseScrollListener) {
        this.pauseScrollListener = pauseScrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (pauseScrollListener != null) {
            pauseScrollListener.onScrollStateChanged(view, scrollState);
        }
        // A state value other than these three leaves both flags as they were.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                isFlinging = false;
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                isFlinging = false;
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = true;
                isFlinging = true;
                break;
        }
        // Called after every state change, including with false when the list goes idle.
        updateFlingState(isFlinging);
    }

    public abstract void onScrolled(int firstVisibleItem, int visibleItemCount,
                                    int totalItemCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // An empty list reports nothing and is not passed on to the pause listener.
        if (totalItemCount == 0) {
            return;
        }
        if (isScrolling) {
            onScrolled(firstVisibleItem, visibleItemCount, totalItemCount);

            // Direction wins over edges: previous 3 and now 5 calls onScrollDown and stores 5. Top
            // and bottom fire only when the position is unchanged. If nothing matches, the method
            // returns early and skips the pause listener.
            if (firstVisibleItem > previousFirstVisibleItem) {
                onScrollDown();
            } else if (firstVisibleItem < previousFirstVisibleItem) {
                onScrollUp();
            } else if (firstVisibleItem == 0) {
                onScrollToTop();
            } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                onScrollToBottom();
            } else {
                return;
            }
            previousFirstVisibleItem = firstVisibleItem;
        }

        if (pauseScrollListener != null) {
            pauseScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public abstract void onScrollDown();

    public abstract void onScrollUp();

    protected abstract void onScrollToTop();

    protected abstract void onScrollToBottom();

    public abstract boolean updateFlingState(boolean isFlinging);
}

package com.lordenor.wxrd.listener;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Reports onScrollStarted once the list has moved more than threshold pixels since it was last
 * idle, and onScrollStopped when it is idle again. Scroll callbacks also go to the
 * PauseOnScrollListener, so images pause while flinging.
 */
public abstract class AbsListViewScrollDetectorForImageFlat implements AbsListView.OnScrollListener {
    private final AbsListView listView;
    private final PauseOnScrollListener pauseScrollListener;
    private final float threshold;
    private int lastFirstItem;
    private int lastTop;
    private float distance;
    private boolean started;

    public AbsListViewScrollDetectorForImageFlat(AbsListView listView, PauseOnScrollListener pauseScrollListener, float threshold) {
        this.listView = listView;
        this.pauseScrollListener = pauseScrollListener;
        this.threshold = threshold;
    }

    public abstract void onScrollStarted();

    public abstract void onScrollStopped();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (pauseScrollListener != null) {
            pauseScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            distance = 0;
            if (started) {
                started = false;
                onScrollStopped();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pauseScrollListener != null) {
            pauseScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        View first = listView.getChildCount() > 0 ? listView.getChildAt(0) : null;
        int top = first == null ? 0 : first.getTop();
        if (firstVisibleItem == lastFirstItem) {
            distance += Math.abs(top - lastTop);
        } else if (first != null) {
            distance += first.getHeight();
        }
        lastFirstItem = firstVisibleItem;
        lastTop = top;
        if (!started && distance > threshold) {
            started = true;
            onScrollStarted();
        }
    }
}

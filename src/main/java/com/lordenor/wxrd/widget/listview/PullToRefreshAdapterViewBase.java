/*
 * Adds a 48dp load-more footer, a small spinner next to a text, to the list as a non-selectable
 * footer row. It takes the list's own scroll listener, forwards events to the caller's listener
 * and checks on each scroll whether to report a pull-up. Three flags drive the footer:
 * footerShown, footerTry (the retry state) and loadingMore (a reported load not yet finished).
 * updateFooter maps them onto the views. loadingMore is cleared only by onRefreshComplete,
 * setFooterShown or setFooterTryListener, so the caller must call one of them after each load or
 * no further pull-up is reported.
 */
package com.lordenor.wxrd.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ldfs.wxkd.R;

/**
 * Adds to a pulled list the load-more footer: while it is shown and the mode allows pulling from
 * the end, reaching the last row reports onPullUpToRefresh; after a failed load it reads "retry".
 */
public abstract class PullToRefreshAdapterViewBase<T extends ListView> extends PullToRefreshBase<T> {
	private final FrameLayout footerView;
	private final LinearLayout footerContent;
	private final ProgressBar footerProgress;
	private final TextView footerText;
	/**
	 * The list's single scroll-listener slot is taken in the constructor, so outside listeners
	 * must be set through setOnScrollListener here, not on the list.
	 */
	private AbsListView.OnScrollListener scrollListener;
	private boolean footerShown = true;
	/**
	 * Set when a pull-up is reported or retry is tapped. While it is true, further scrolls to the
	 * end report nothing.
	 */
	private boolean loadingMore;
	/**
	 * Retry state: the spinner is hidden, the text asks to retry, the footer takes taps, and
	 * reaching the end does not load automatically.
	 */
	private boolean footerTry;

	public PullToRefreshAdapterViewBase(Context context) {
		this(context, null);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		footerView = new FrameLayout(context);
		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerText = new TextView(context);
		footerText.setTextColor(Color.GRAY);
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		// A quarter of the footer height, 12dp, as the gap between spinner and text.
		footerText.setPadding(height / 4, 0, 0, 0);
		footerContent.addView(footerProgress);
		footerContent.addView(footerText);
		footerView.addView(footerContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
		T listView = getRefreshableView();
		// Passing false makes the row non-selectable. The row stays in the list for good and is
		// only hidden through its content's visibility. It is counted in getFooterViewsCount,
		// which checkLoadMore subtracts.
		listView.addFooterView(footerView, null, false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (null != scrollListener) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (null != scrollListener) {
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		// Puts the views in the default state: shown, not in retry, loading text with spinner.
		updateFooter();
	}

	@Override
	protected boolean isReadyForPullStart() {
		T listView = getRefreshableView();
		// Nothing is laid out yet, so the list counts as being at its top and a pull-down may
		// start.
		if (0 == listView.getChildCount()) {
			return true;
		}
		// At the top only when row 0 is the first visible and its top edge has not scrolled above
		// the top padding.
		return 0 == listView.getFirstVisiblePosition() && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		T listView = getRefreshableView();
		// Real rows only. With no data the count is 0 and no load-more is reported, even though
		// the footer itself is visible.
		int itemCount = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
		// Reports once the last visible position reaches the end, which happens when the footer
		// row comes into view. Example: 20 rows plus the footer give total 21; first 12 with 9
		// visible gives 21 >= 21, so it fires. It is blocked while refreshing, in retry, while a
		// load is pending, or when the mode does not allow pulling from the end.
		if (footerShown && !footerTry && !loadingMore && !isRefreshing() && canPullEnd() && null != refreshListener
				&& itemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the callback, so scroll events raised while the listener works do not
			// report a second load.
			loadingMore = true;
			refreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		// Ends a pending load-more too, so the next scroll to the end can report again.
		loadingMore = false;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	/** 是否显示加载更多的footer */
	public void setFooterShown(boolean shown) {
		footerShown = shown;
		// Any change of visibility drops the retry and pending states.
		footerTry = false;
		loadingMore = false;
		updateFooter();
	}

	/** 加载更多失败,footer点击重试 */
	public void setFooterTryListener(Runnable runnable) {
		// Wraps the Runnable as a click listener; the runnable must not be null.
		setFooterTryListener(v -> runnable.run());
	}

	public void setFooterTryListener(View.OnClickListener listener) {
		// Entering retry forces the footer visible and ends any pending load.
		footerShown = true;
		footerTry = true;
		loadingMore = false;
		updateFooter();
		// A tap returns the footer to its loading look and marks a load as pending before calling
		// the listener, so a scroll during the retry does not report another load. Each call
		// replaces the earlier tap handler.
		footerContent.setOnClickListener(v -> {
			footerTry = false;
			loadingMore = true;
			updateFooter();
			listener.onClick(v);
		});
	}

	private void updateFooter() {
		footerContent.setVisibility(footerShown ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(footerTry ? View.GONE : View.VISIBLE);
		footerText.setText(footerTry ? R.string.repeat_try : R.string.loading);
		// setOnClickListener makes the view clickable, so this line decides whether taps reach the
		// retry handler; outside the retry state they are ignored.
		footerContent.setClickable(footerTry);
	}
}

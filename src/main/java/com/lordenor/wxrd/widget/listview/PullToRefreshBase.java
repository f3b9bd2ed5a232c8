/*
 * Stacks a 56dp header above the refreshable view in a vertical layout. The header is hidden by a
 * negative top padding equal to its height, and setHeaderOffset(n) reveals n pixels of it.
 * onInterceptTouchEvent takes over a downward drag past the touch slop when the mode allows
 * pulling from the start and the subclass reports its content at the top. onTouchEvent then moves
 * the header by half the finger distance, and a release past one header height calls
 * setRefreshing. That shows the loading header and calls onPullDownToRefresh once;
 * onRefreshComplete hides the header again.
 */
package com.lordenor.wxrd.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ldfs.wxkd.R;

/**
 * Wraps a refreshable view under a header that is pulled down to refresh. Subclasses create the
 * view and say when it is scrolled to its top.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * DISABLED allows neither pull. Only the start side is handled here; the end side is read by
	 * subclasses through canPullEnd.
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH, DISABLED;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载更多 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final LinearLayout headerLayout;
	private final ProgressBar headerProgress;
	private final TextView headerText;
	private final int headerHeight;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	/**
	 * Protected so subclasses can report a pull-up through the same listener. It may be null, in
	 * which case refreshing still shows the header but calls nothing.
	 */
	protected OnRefreshListener<T> refreshListener;
	private boolean refreshing;
	/**
	 * True from the move that starts a drag until the release. Intercepting sets it and
	 * onTouchEvent reads it.
	 */
	private boolean beingDragged;
	/**
	 * Reset to the point where the drag started, so the header offset is measured from there and
	 * not from the first touch.
	 */
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
		headerLayout = new LinearLayout(context);
		headerLayout.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerText = new TextView(context);
		headerText.setTextColor(Color.GRAY);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		// A fifth of the header height as the gap between spinner and text.
		headerText.setPadding(headerHeight / 5, 0, 0, 0);
		headerLayout.addView(headerProgress);
		headerLayout.addView(headerText);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		refreshableView = createRefreshableView(context, attrs);
		// Zero height with weight 1, so the refreshable view fills whatever the header leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		// Starts with the header fully hidden above the top edge.
		setHeaderOffset(0);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已滚动到顶部 */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getMode() {
		return mode;
	}

	protected boolean canPullEnd() {
		return mode.canPullEnd();
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** 显示刷新头并回调下拉刷新 */
	public void setRefreshing(boolean doScroll) {
		// Calls onPullDownToRefresh only once per refresh. It also works when called from code,
		// whatever the mode.
		if (refreshing) {
			return;
		}
		refreshing = true;
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.loading);
		setHeaderOffset(headerHeight);
		if (null != refreshListener) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHeaderOffset(0);
	}

	private void setHeaderOffset(int offset) {
		// Top padding = offset - headerHeight. Example with a 168px header: offset 0 gives -168
		// (hidden), 84 gives -84 (half shown), 168 gives 0 (fully shown), and the drag cap of 336
		// gives +168 of space above it.
		setPadding(getPaddingLeft(), offset - headerHeight, getPaddingRight(), getPaddingBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// No new drag starts while a refresh is running or when pulling from the start is not
		// allowed.
		if (!mode.canPullStart() || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				beingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a downward move past the slop with the content at its top starts a drag;
				// upward moves never do.
				if (event.getY() - downY > touchSlop && isReadyForPullStart()) {
					// Restarts measuring here, so the header grows from 0 instead of jumping by
					// the slop.
					downY = event.getY();
					beingDragged = true;
				}
				break;
			default:
				break;
		}
		// Once true, the rest of the gesture goes to onTouchEvent.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events that reach this layout without a drag in progress are not consumed.
		if (!beingDragged) {
			return false;
		}
		// Half the finger travel, never negative. Example: 400px below the start gives 200. With a
		// 168px header, releasing there refreshes, while 300px (150) snaps back.
		int offset = (int) Math.max(0, (event.getY() - downY) / 2);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				headerProgress.setVisibility(View.GONE);
				headerText.setText(R.string.refresh);
				// Follows the finger up to twice the header height.
				setHeaderOffset(Math.min(offset, headerHeight * 2));
				return true;
			case MotionEvent.ACTION_UP:
			// A cancelled drag is judged like a release, so a cancel past the threshold still
			// starts a refresh.
			case MotionEvent.ACTION_CANCEL:
				beingDragged = false;
				// The offset is taken from the release point, so the decision depends on where the
				// finger lifts, not on the farthest point of the drag.
				if (offset >= headerHeight) {
					setRefreshing(true);
				} else {
					setHeaderOffset(0);
				}
				return true;
			default:
				return true;
		}
	}
}

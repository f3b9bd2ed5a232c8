/*
 * Moves every child of the content frame into a new SwipeLayout and puts that layout back as its
 * only child. The swipe callback calls onBackPressed only while swiping back is enabled and the
 * activity is not finishing. initSwipeBack and setupViews only call setupSwipeBack, and it must
 * run after the content is set or there is nothing to move.
 */
package com.lordenor.wxrd.widget.swipeback.app;

import android.view.View;
import android.view.ViewGroup;

import com.lordenor.wxrd.activity.MyActivity;
import com.lordenor.wxrd.widget.SwipeLayout;

/**
 * Activity closed by a fast right swipe. Subclasses call setupSwipeBack() after setContentView,
 * which moves the content into a {@link SwipeLayout}.
 */
public class SwipeBackActivity extends MyActivity {
	private boolean swipeBackEnable = true;

	public void setupSwipeBack() {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		// Already wrapped: returns, so repeated calls through the aliases do not nest layouts.
		if (null == content || (1 == content.getChildCount() && content.getChildAt(0) instanceof SwipeLayout)) {
			return;
		}
		SwipeLayout swipeLayout = new SwipeLayout(this);
		// Always takes index 0, because each removal shifts the rest down. The child is removed
		// before adding, since a view that still has a parent cannot be added.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			// Every moved child gets fresh match-parent parameters, replacing the ones it had.
			swipeLayout.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		swipeLayout.setSwipeListener(() -> {
			// The flag is read at swipe time, so setSwipeBackEnable works before and after setup.
			// The finishing check keeps a second swipe from going back twice.
			if (swipeBackEnable && !isFinishing()) {
				onBackPressed();
			}
		});
		content.addView(swipeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void initSwipeBack() {
		setupSwipeBack();
	}

	public void setupViews() {
		setupSwipeBack();
	}

	public void setSwipeBackEnable(boolean enable) {
		swipeBackEnable = enable;
	}

	public void setSwipeBackEnabled(boolean enable) {
		setSwipeBackEnable(enable);
	}
}
